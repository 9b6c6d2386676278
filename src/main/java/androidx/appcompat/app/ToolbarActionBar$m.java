/*
 * Implements the card contract for API 21 and up. Setup installs a ComponentActivity$u background
 * holding the color and radius, clips the view to its outline and sets native elevation. Later
 * calls reach that drawable through i, which casts the handle to
 * AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1 and reads its a field, so every method
 * except setup assumes setup has already run on that card. Shadow size, padding mode and overlap
 * mode live on the drawable, and c(cardView, float) turns them into card padding.
 */
package androidx.appcompat.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;

import androidx.activity.ComponentActivity$u;
import androidx.activity.OnBackPressedDispatcherOwner$B;

@TargetApi(21)
public class ToolbarActionBar$m implements ToolbarActionBar$l {
    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void a(ToolbarActionBar$V cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float padding) {
        // The drawable is stored on the card before padding is computed, because c below reads it
        // back through i.
        ComponentActivity$u background = new ComponentActivity$u(backgroundColor, radius);
        AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1 card = (AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1) cardView;
        card.a = background;
        card.val$b.setBackgroundDrawable(background);
        card.val$b.setClipToOutline(true);
        card.val$b.setElevation(elevation);
        c(cardView, padding);
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void c(ToolbarActionBar$V cardView, float shadowSize) {
        ComponentActivity$u cardDrawable = i(cardView);
        AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1 card = (AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1) cardView;
        boolean useCompatPadding = card.val$b.getUseCompatPadding();
        boolean preventCornerOverlap = card.a();
        // Only a real change to the size or either flag resets the drawable's bounds and redraws,
        // so repeated calls with the same values do no drawing work.
        if (shadowSize != cardDrawable.e || cardDrawable.f != useCompatPadding || cardDrawable.g != preventCornerOverlap) {
            cardDrawable.e = shadowSize;
            cardDrawable.f = useCompatPadding;
            cardDrawable.g = preventCornerOverlap;
            cardDrawable.a((Rect) null);
            cardDrawable.invalidateSelf();
        }
        // Without compat padding the card gets zero padding on every side, whatever the shadow
        // size.
        if (!card.val$b.getUseCompatPadding()) {
            card.a(0, 0, 0, 0);
            return;
        }
        float vShadowSize = i(cardView).e;
        float maxRadius = i(cardView).a;
        // Helper results are rounded up, so 3.2 becomes 4. Horizontal padding goes on the left and
        // right, vertical padding on the top and bottom.
        int hPadding = (int) Math.ceil(OnBackPressedDispatcherOwner$B.a(vShadowSize, maxRadius, card.a()));
        int vPadding = (int) Math.ceil(OnBackPressedDispatcherOwner$B.b(vShadowSize, maxRadius, card.a()));
        card.a(hPadding, vPadding, hPadding, vPadding);
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void a() {
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public ColorStateList e(ToolbarActionBar$V cardView) {
        return i(cardView).h;
    }

    public final ComponentActivity$u i(ToolbarActionBar$V cardView) {
        // A handle of any other type throws ClassCastException here.
        return (ComponentActivity$u) ((AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1) cardView).a;
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void a(ToolbarActionBar$V cardView, ColorStateList color) {
        ComponentActivity$u cardDrawable = i(cardView);
        cardDrawable.a(color);
        cardDrawable.invalidateSelf();
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public float a(ToolbarActionBar$V cardView) {
        // Returns twice the stored radius, so a radius of 8 gives 16.
        return i(cardView).a * 2.0f;
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public float b(ToolbarActionBar$V cardView) {
        return i(cardView).a * 2.0f;
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public float d(ToolbarActionBar$V cardView) {
        return i(cardView).a;
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void b(ToolbarActionBar$V cardView, float radius) {
        ComponentActivity$u cardDrawable = i(cardView);
        // Exact float equality skips the update when the radius is unchanged.
        if (radius != cardDrawable.a) {
            cardDrawable.a = radius;
            cardDrawable.a((Rect) null);
            cardDrawable.invalidateSelf();
        }
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void g(ToolbarActionBar$V cardView) {
        // Re-applies the current shadow size, which recomputes padding from the card's present
        // flags.
        c(cardView, i(cardView).e);
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void c(ToolbarActionBar$V cardView) {
        c(cardView, i(cardView).e);
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public float f(ToolbarActionBar$V cardView) {
        return ((AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1) cardView).val$b.getElevation();
    }

    /**
     * Elevation goes to the view itself rather than the drawable, which is why f reads it back
     * from the view.
     */
    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public void a(ToolbarActionBar$V cardView, float elevation) {
        ((AppCompatDelegateImpl$PanelFeatureState$SavedState$O$1) cardView).val$b.setElevation(elevation);
    }

    @Override // androidx.appcompat.app.ToolbarActionBar$l
    public float h(ToolbarActionBar$V cardView) {
        return i(cardView).e;
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String mE(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3e13d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58559284));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x42d38699));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }
}
