package com.nv.sdk.utils.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.nv.sdk.utils.PathUtils;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;
import com.syrifen.liblibrary.http.http.HttpSir;
import com.syrifen.liblibrary.run.ThreadPoolUtils;
import com.syrifen.liblibrary.utils.LibUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Keeps the asset packages of each type (2 filters, 3 caption styles, 4 stickers, 5 transitions,
 * 12 custom sticker templates, 16 compound captions): their descriptions from the bundled lists and the asset server,
 * the packages bundled in the app's assets, and the ones downloaded to external storage. A package
 * becomes usable once the engine has installed it.
 * <p>
 * Listener calls come from worker threads.
 */
public class NvAssetManager {
    private static final int ASSET_FILTER = 2;
    private static final int ASSET_CAPTION_STYLE = 3;
    private static final int ASSET_ANIMATED_STICKER = 4;
    private static final int ASSET_VIDEO_TRANSITION = 5;
    private static final int ASSET_CUSTOM_ANIMATED_STICKER = 12;
    private static final int ASSET_COMPOUND_CAPTION = 16;

    // 素材服务器
    private static final String ASSET_SERVER = "http://asset.meishesdk.com:8888";
    private static final String PREF_NAME = "nv_asset_manager";
    private static final String KEY_CUSTOM_STICKERS = "custom_stickers";

    private static NvAssetManager instance;

    private final Context context;
    private final Map<Integer, ArrayList<NvAsset>> assetDict = new HashMap<>();
    private final ArrayList<NvCustomStickerInfo> customStickers = new ArrayList<>();
    private NvAssetManagerListener managerListener;

    private NvAssetManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new NvAssetManager(context.getApplicationContext());
        instance.readCustomStickers();
    }

    public static NvAssetManager getInstance() {
        if (instance == null) {
            synchronized (NvAssetManager.class) {
                if (instance == null) {
                    init(LibUtils.getContext());
                }
            }
        }
        return instance;
    }

    public void setManagerListener(NvAssetManagerListener managerListener) {
        this.managerListener = managerListener;
    }

    /**
     * Makes sure the list of this type exists.
     */
    public synchronized void prepareAssets(int assetType) {
        assetList(assetType);
    }

    /**
     * Same as prepareAssets.
     */
    public void prepareCategory(int assetType) {
        prepareAssets(assetType);
    }

    /**
     * Registers the described assets that are not known yet, in the given order. An asset whose
     * package was downloaded before is installed and usable at once.
     */
    public synchronized void addAssetInfos(List<NvAssetResponseInfo.NvAssetInfo> assetInfos, int assetType) {
        if (assetInfos == null) {
            return;
        }
        ArrayList<NvAsset> list = assetList(assetType);
        for (NvAssetResponseInfo.NvAssetInfo info : assetInfos) {
            if (info == null || TextUtils.isEmpty(info.getId()) || findAsset(info.getId(), assetType) != null) {
                continue;
            }
            NvAsset asset = new NvAsset();
            asset.uuid = info.getId();
            asset.assetType = assetType;
            fillFromInfo(asset, info);
            list.add(asset);
            File localPackage = new File(downloadDir(assetType), asset.uuid + packageSuffix(assetType));
            if (localPackage.isFile() && installPackage(localPackage.getAbsolutePath(), assetType)) {
                asset.localDirPath = localPackage.getAbsolutePath();
                asset.version = asset.remoteVersion;
                asset.downloadStatus = NvAsset.DownloadStatusFinished;
            }
        }
    }

    /**
     * Same as addAssetInfos.
     */
    public void registerAssets(List<NvAssetResponseInfo.NvAssetInfo> assetInfos, int assetType) {
        addAssetInfos(assetInfos, assetType);
    }

    /**
     * Refreshes the descriptions of the known assets and puts them in the order of the given list;
     * assets not in it follow in their former order.
     */
    public synchronized void updateAssetInfos(List<NvAssetResponseInfo.NvAssetInfo> assetInfos, int assetType) {
        if (assetInfos == null) {
            return;
        }
        ArrayList<NvAsset> list = assetList(assetType);
        ArrayList<NvAsset> ordered = new ArrayList<>();
        for (NvAssetResponseInfo.NvAssetInfo info : assetInfos) {
            NvAsset asset = info == null ? null : findAsset(info.getId(), assetType);
            if (asset == null || ordered.contains(asset)) {
                continue;
            }
            fillFromInfo(asset, info);
            ordered.add(asset);
        }
        for (NvAsset asset : list) {
            if (!ordered.contains(asset)) {
                ordered.add(asset);
            }
        }
        list.clear();
        list.addAll(ordered);
    }

    /**
     * Same as updateAssetInfos.
     */
    public void setDownloadOrder(List<NvAssetResponseInfo.NvAssetInfo> assetInfos, int assetType) {
        updateAssetInfos(assetInfos, assetType);
    }

    /**
     * The asset of this type with this uuid, or null.
     */
    public synchronized NvAsset findAsset(String uuid, int assetType) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        ArrayList<NvAsset> list = assetDict.get(assetType);
        if (list == null) {
            return null;
        }
        for (NvAsset asset : list) {
            if (TextUtils.equals(asset.uuid, uuid)) {
                return asset;
            }
        }
        return null;
    }

    /**
     * Same as findAsset.
     */
    public NvAsset getAsset(String uuid, int assetType) {
        return findAsset(uuid, assetType);
    }

    /**
     * The assets of this type that suit the aspect ratio mask (an asset without one suits every
     * ratio) and belong to the category (0 = every category), in list order.
     */
    public synchronized ArrayList<NvAsset> getAssets(int assetType, int aspectRatio, int categoryId) {
        ArrayList<NvAsset> result = new ArrayList<>();
        for (NvAsset asset : assetList(assetType)) {
            if (asset.aspectRatio != 0 && (asset.aspectRatio & aspectRatio) == 0) {
                continue;
            }
            if (categoryId != 0 && asset.category != categoryId) {
                continue;
            }
            result.add(asset);
        }
        return result;
    }

    /**
     * Installs the packages of this type downloaded earlier and marks them usable.
     */
    public synchronized void loadLocalAssets(int assetType) {
        File[] files = downloadDir(assetType).listFiles();
        if (files == null) {
            return;
        }
        String suffix = packageSuffix(assetType);
        for (File file : files) {
            String fileName = file.getName();
            if (!file.isFile() || !fileName.endsWith(suffix)) {
                continue;
            }
            NvAsset asset = obtainAsset(fileName.substring(0, fileName.indexOf('.')), assetType);
            if (!TextUtils.isEmpty(asset.localDirPath)) {
                continue;
            }
            if (installPackage(file.getAbsolutePath(), assetType)) {
                asset.localDirPath = file.getAbsolutePath();
                asset.version = asset.remoteVersion;
                asset.downloadStatus = NvAsset.DownloadStatusFinished;
            }
        }
    }

    /**
     * Same as loadLocalAssets.
     */
    public void loadAssets(int assetType) {
        loadLocalAssets(assetType);
    }

    /**
     * Installs the packages of this type bundled in the app's assets folder and marks them usable.
     */
    public synchronized void loadAssetsFromPath(int assetType, String assetsDir) {
        String[] names;
        try {
            names = context.getAssets().list(assetsDir);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (names == null) {
            return;
        }
        String suffix = packageSuffix(assetType);
        for (String name : names) {
            if (!name.endsWith(suffix)) {
                continue;
            }
            NvAsset asset = obtainAsset(name.substring(0, name.indexOf('.')), assetType);
            if (!TextUtils.isEmpty(asset.bundledLocalDirPath)) {
                continue;
            }
            String packagePath = "assets:/" + assetsDir + "/" + name;
            if (installPackage(packagePath, assetType)) {
                asset.bundledLocalDirPath = packagePath;
                asset.downloadStatus = NvAsset.DownloadStatusFinished;
            }
        }
    }

    /**
     * Same as loadAssetsFromPath.
     */
    public void loadCustomAssets(int assetType, String assetsDir) {
        loadAssetsFromPath(assetType, assetsDir);
    }

    /**
     * Asks the asset server for the assets of this type in the background and registers them; the
     * listener hears onRemoteAssetsChanged, or onGetRemoteAssetsFailed.
     */
    public void loadRemoteAssets(final int assetType) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                NvAssetResponseInfo responseInfo = null;
                String url = ASSET_SERVER + "/index.php?command=listMaterial&acceptAspectRatio=63&category=0"
                        + "&page=1&pageSize=1000&lang=zh_CN&type=" + assetType;
                try {
                    Response<ResponseBody> response = assetService().get(url).execute();
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        responseInfo = new Gson().fromJson(body.string(), NvAssetResponseInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NvAssetManagerListener listener = managerListener;
                if (responseInfo == null || responseInfo.errNo != 0 || responseInfo.list == null) {
                    if (listener != null) {
                        listener.onGetRemoteAssetsFailed();
                    }
                    return;
                }
                addAssetInfos(responseInfo.list, assetType);
                updateAssetInfos(responseInfo.list, assetType);
                if (listener != null) {
                    listener.onRemoteAssetsChanged(responseInfo.hasNext);
                }
            }
        });
    }

    /**
     * Same as loadRemoteAssets.
     */
    public void requestAssets(int assetType) {
        loadRemoteAssets(assetType);
    }

    /**
     * Downloads the asset's package in the background and installs it. The listener hears the
     * progress, then onFinishAssetPackageInstallation and onDonwloadAssetSuccess, or
     * onDonwloadAssetFailed. An unknown asset or one without a package address fails at once.
     */
    public void downloadAsset(int assetType, String uuid) {
        final NvAsset asset = findAsset(uuid, assetType);
        if (asset == null || !asset.hasRemoteAsset()) {
            NvAssetManagerListener listener = managerListener;
            if (listener != null) {
                listener.onDonwloadAssetFailed(uuid);
            }
            return;
        }
        if (asset.downloadStatus == NvAsset.DownloadStatusPending || asset.downloadStatus == NvAsset.DownloadStatusInProgress
                || asset.downloadStatus == NvAsset.DownloadStatusDecompressing) {
            return;
        }
        asset.downloadStatus = NvAsset.DownloadStatusPending;
        asset.downloadProgress = 0;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String packagePath = download(asset);
                boolean installed = false;
                if (packagePath != null) {
                    asset.downloadStatus = NvAsset.DownloadStatusDecompressing;
                    installed = installPackage(packagePath, asset.assetType);
                }
                NvAssetManagerListener listener = managerListener;
                if (!installed) {
                    asset.downloadStatus = NvAsset.DownloadStatusFailed;
                    if (listener != null) {
                        listener.onDonwloadAssetFailed(asset.uuid);
                    }
                    return;
                }
                asset.localDirPath = packagePath;
                asset.version = asset.remoteVersion;
                asset.downloadProgress = 100;
                asset.downloadStatus = NvAsset.DownloadStatusFinished;
                if (listener != null) {
                    listener.onFinishAssetPackageInstallation(asset.uuid);
                    listener.onDonwloadAssetSuccess(asset.uuid);
                }
            }
        });
    }

    public ArrayList<NvCustomStickerInfo> getCustomStickers() {
        return customStickers;
    }

    public void addCustomSticker(NvCustomStickerInfo customStickerInfo) {
        customStickers.add(customStickerInfo);
    }

    /**
     * Writes the custom stickers to the preferences, where init reads them back.
     */
    public void saveCustomStickers() {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_CUSTOM_STICKERS, new Gson().toJson(customStickers)).apply();
    }

    private void readCustomStickers() {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_CUSTOM_STICKERS, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<NvCustomStickerInfo> list = new Gson().fromJson(json, new TypeToken<List<NvCustomStickerInfo>>() {
        }.getType());
        if (list != null) {
            customStickers.addAll(list);
        }
    }

    private ArrayList<NvAsset> assetList(int assetType) {
        ArrayList<NvAsset> list = assetDict.get(assetType);
        if (list == null) {
            list = new ArrayList<>();
            assetDict.put(assetType, list);
        }
        return list;
    }

    private NvAsset obtainAsset(String uuid, int assetType) {
        NvAsset asset = findAsset(uuid, assetType);
        if (asset == null) {
            asset = new NvAsset();
            asset.uuid = uuid;
            asset.assetType = assetType;
            assetList(assetType).add(asset);
        }
        return asset;
    }

    private static void fillFromInfo(NvAsset asset, NvAssetResponseInfo.NvAssetInfo info) {
        asset.name = info.getName();
        asset.nameUs = info.getNameUs();
        asset.coverUrl = info.getCoverUrl();
        asset.category = info.getCategory();
        asset.categoryName = info.getCategoryName();
        asset.aspectRatio = info.getSupportedAspectRatio();
        asset.remoteVersion = info.getVersion();
        asset.remotePackageUrl = info.getPackageUrl();
        asset.isVipOnly = info.getIsVipOnly();
    }

    /**
     * Fetches the package to the download folder of its type as "uuid.suffix" and returns its
     * path, or null on failure. A zip download is unpacked and its package file kept.
     */
    private String download(NvAsset asset) {
        File dir = downloadDir(asset.assetType);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String suffix = packageSuffix(asset.assetType);
        File target = new File(dir, asset.uuid + suffix);
        File temp = new File(dir, asset.uuid + ".download");
        Response<ResponseBody> response;
        try {
            response = assetService().download(asset.remotePackageUrl).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            return null;
        }
        try {
            asset.downloadStatus = NvAsset.DownloadStatusInProgress;
            long total = body.contentLength();
            long sum = 0;
            byte[] buffer = new byte[8192];
            InputStream inputStream = body.byteStream();
            OutputStream outputStream = new FileOutputStream(temp);
            try {
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    sum += len;
                    if (total > 0) {
                        asset.downloadProgress = (int) (sum * 100 / total);
                        NvAssetManagerListener listener = managerListener;
                        if (listener != null) {
                            listener.onDownloadAssetProgress(asset.uuid, asset.downloadProgress);
                        }
                    }
                }
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return null;
        } finally {
            body.close();
        }
        String fileName = Uri.parse(asset.remotePackageUrl).getLastPathSegment();
        boolean ok;
        if (fileName != null && fileName.toLowerCase().endsWith(".zip")) {
            ok = unpackPackage(temp, suffix, target);
            temp.delete();
        } else {
            target.delete();
            ok = temp.renameTo(target);
        }
        return ok ? target.getAbsolutePath() : null;
    }

    /**
     * Copies the first entry of the zip whose name ends with the suffix to target.
     */
    private static boolean unpackPackage(File zipFile, String suffix, File target) {
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (entry.isDirectory() || !entry.getName().endsWith(suffix)) {
                    continue;
                }
                try (OutputStream outputStream = new FileOutputStream(target)) {
                    int len;
                    while ((len = zipInputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean installPackage(String packagePath, int assetType) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext == null) {
            return false;
        }
        NvsAssetPackageManager packageManager = streamingContext.getAssetPackageManager();
        if (packageManager == null) {
            return false;
        }
        StringBuilder packageId = new StringBuilder();
        int error = packageManager.installAssetPackage(packagePath, null, packageType(assetType), true, packageId);
        if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            String installedId = packageManager.getAssetPackageIdFromAssetPackageFilePath(packagePath);
            int newVersion = packageManager.getAssetPackageVersionFromAssetPackageFilePath(packagePath);
            if (newVersion > packageManager.getAssetPackageVersion(installedId, packageType(assetType))) {
                error = packageManager.upgradeAssetPackage(packagePath, null, packageType(assetType), true, packageId);
            }
        }
        return error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR
                || error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
    }

    private static int packageType(int assetType) {
        switch (assetType) {
            case ASSET_FILTER:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX;
            case ASSET_CAPTION_STYLE:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE;
            case ASSET_VIDEO_TRANSITION:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOTRANSITION;
            case ASSET_COMPOUND_CAPTION:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_COMPOUND_CAPTION;
            default:
                return NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER;
        }
    }

    private static String packageSuffix(int assetType) {
        switch (assetType) {
            case ASSET_FILTER:
                return ".videofx";
            case ASSET_CAPTION_STYLE:
                return ".captionstyle";
            case ASSET_VIDEO_TRANSITION:
                return ".videotransition";
            case ASSET_COMPOUND_CAPTION:
                return ".compoundcaption";
            default:
                return ".animatedsticker";
        }
    }

    private static AssetService assetService() {
        return HttpSir.create(AssetService.class, "");
    }

    /**
     * Requests of the manager, on the app's shared HTTP client.
     */
    interface AssetService {
        @GET
        Call<ResponseBody> get(@Url String url);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    private static File downloadDir(int assetType) {
        return new File(PathUtils.rootPath, "asset/" + assetType);
    }

    /**
     * A sticker made by the user from a picture and a template sticker.
     */
    public static class NvCustomStickerInfo {
        public String uuid;
        public String imagePath;
        public String templateUuid;
        public int order;
    }

    public interface NvAssetManagerListener {
        void onRemoteAssetsChanged(boolean hasNext);

        void onGetRemoteAssetsFailed();

        void onDownloadAssetProgress(String uuid, int progress);

        void onDonwloadAssetFailed(String uuid);

        void onDonwloadAssetSuccess(String uuid);

        void onFinishAssetPackageInstallation(String uuid);

        void onFinishAssetPackageUpgrading(String uuid);
    }
}
