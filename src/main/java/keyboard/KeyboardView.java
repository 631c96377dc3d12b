/*
 * Lays out the current layer's rows as nested LinearLayouts of KeyView children and holds the
 * state those keys draw from: layer, shift, enter label, colors and density. setLayer rebuilds all
 * rows, while setShift and setEnterLabel only redraw the existing key views, because each KeyView
 * reads that state when it draws. Key views send their input to the service stored here.
 */
package keyboard;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lanladex.keyboard.SakhaKeyboardService;

public final class KeyboardView extends LinearLayout {
    public final SakhaKeyboardService service;
    public final float density;
    public final ColorScheme colors;
    public Layer layer;
    public TriState shift;
    public String enterLabel;
    public final ArrayList keyViews;

    public KeyboardView(SakhaKeyboardService context, SakhaKeyboardService service) {
        super(context);
        this.service = service;
        this.density = getResources().getDisplayMetrics().density;
        // Only uiMode's night-mode bits are read; the scheme is fixed for the lifetime of this view.
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.colors = nightMode == Configuration.UI_MODE_NIGHT_YES ? new ColorScheme(-14737116, -12828605, -13815756, -10525848, -14791317, -920588, -6643546, -7686920) : new ColorScheme(-1841430, -1, -3617325, -5196098, -2692875, -14671580, -8748920, -15043608);
        this.layer = Layer.RU;
        this.shift = TriState.OFF;
        this.enterLabel = "\u23ce";
        this.keyViews = new ArrayList();
        setOrientation(VERTICAL);
        setBackgroundColor(getColors().background);
        int padding = (int) (4 * this.density);
        int halfPadding = padding / 2;
        // At density 2, the 4 dp base gives 8 px on top, 4 px on each side and 16 px at the
        // bottom.
        setPadding(halfPadding, padding, halfPadding, padding * 2);
        buildRows();
    }


    public final void buildRows() {
        removeAllViews();
        this.keyViews.clear();
        // The rows split 250 dp of height, so the five Russian rows get 50 dp each and the four
        // English or symbol rows get 62.5 dp; the pixel value is truncated when the row is added.
        float rowHeight = 250.0f / KeyLayouts.layoutFor(this.layer).size() * this.density;
        Iterator it = KeyLayouts.layoutFor(this.layer).iterator();
        int i = 0;
        while (it.hasNext()) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // i counts rows, so only the first row of the Russian layer is drawn in accent style.
            boolean accentRow = (this.layer == Layer.RU && i == 0);
            for (Key key : (List<Key>) it.next()) {
                View keyView;
                // Spacers become blank views that stay out of keyViews, so shift or label changes
                // never redraw them.
                if (key.spacer) {
                    keyView = new View(getContext());
                } else {
                    keyView = new KeyView(this, getContext(), key, accentRow);
                    this.keyViews.add(keyView);
                }
                // A width of 0 with the key's weight gives each key its share of the row width in
                // proportion to the weights.
                rowLayout.addView(keyView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, key.weight));
            }
            addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) rowHeight));
            i++;
        }
    }

    public final ColorScheme getColors() {
        return this.colors;
    }

    public final String getEnterLabel() {
        return this.enterLabel;
    }

    public final Layer getLayer() {
        return this.layer;
    }

    public final TriState getShift() {
        return this.shift;
    }

    public final void setEnterLabel(String value) {
        this.enterLabel = value;
        Iterator it = this.keyViews.iterator();
        while (it.hasNext()) {
            ((KeyView) it.next()).invalidate();
        }
    }

    public final void setLayer(Layer layer) {
        if (layer == this.layer) {
            return;
        }
        // Only an actual change reaches this point, and the rebuild discards every old key view.
        this.layer = layer;
        buildRows();
    }

    public final void setShift(TriState s) {
        if (s == this.shift) {
            return;
        }
        this.shift = s;
        // Each key view redraws to pick up the new shift state for its colors and labels.
        Iterator it = this.keyViews.iterator();
        while (it.hasNext()) {
            ((KeyView) it.next()).invalidate();
        }
    }
}
