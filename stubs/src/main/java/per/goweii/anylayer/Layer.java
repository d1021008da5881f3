/*
 * Stand-in for AnyLayer (not served): a shown layer, its views and its dismissal.
 */
package per.goweii.anylayer;

import android.view.View;

public abstract class Layer {

    /**
     * Fills the layer's views once they exist, before it shows.
     */
    public interface DataBinder {
        void bindData(Layer layer);
    }

    public abstract View getView(int id);

    public abstract void dismiss();
}
