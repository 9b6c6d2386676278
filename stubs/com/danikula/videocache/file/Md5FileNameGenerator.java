/* Stand-in for AndroidVideoCache (com.danikula:videocache, not served): the MD5 of the url, plus
   the url's extension when it has a short one. */
package com.danikula.videocache.file;

import java.security.MessageDigest;

public class Md5FileNameGenerator implements FileNameGenerator {
    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = md5(url);
        return extension.isEmpty() ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        return dot != -1 && dot > slash && dot + 2 + MAX_EXTENSION_LENGTH > url.length()
                ? url.substring(dot + 1) : "";
    }

    private String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
