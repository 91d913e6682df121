/*
 * Feeds a list of bitmap drawables to an AdapterView, one ImageView per entry. Every view gets the
 * same layout parameters, which are passed in once through the constructor.
 */
package futura.android.util.br;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class AdaptadorImagem extends BaseAdapter {
    private Context ctx;
    private final List<BitmapDrawable> imagens;
    private final ViewGroup.LayoutParams params;
    public AdaptadorImagem(Context ctx, List<BitmapDrawable> imagens, ViewGroup.LayoutParams params){
        this.ctx = ctx;
        this.imagens = imagens;
        this.params = params;
    }
    @Override
    public int getCount() {
        return imagens.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the drawable stored there.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is never reused. adjustViewBounds
        // lets the view resize itself to keep the drawable's aspect ratio.
        ImageView imageView = new ImageView(ctx);
        imageView.setImageDrawable(imagens.get(position));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
