/*
 * Full-screen gallery that shows a list of image paths or URLs, passed as a string list extra, in
 * a swipeable pager with zoom. onCreate reads the list, then attaches ImagemPagerAdapter to the
 * ViewPager, plus a page indicator that is shown only when there is more than one image. Each page
 * inflates its layout at once and loads its bitmap on a background thread. The bitmap is then set
 * on the UI thread, or a dimmed placeholder is shown when nothing loaded. Remote paths are
 * downloaded directly; local files are copied into a folder under the app's files directory and
 * decoded from that copy.
 */
package melbeTec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CirclePageIndicator;

import melbeTec.imagezoom.ZoomFunctionality;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageBaseView extends BaseActivity{

    public static final String IMAGE_BASE_VIEW_DATA = "imagem_base_view_data";

    /**
     * Stays null when the intent lacks the extra; the adapter reads it both for the page count and
     * for each page's path.
     */
    private ArrayList<String> mListaImagens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FuncoesUteis.setViewScreen(this, R.layout.activity_image_base_view, FuncoesUteis.getOrientation(this));

        getListImages();
        iniciaComponentes();

    }

    private void getListImages() {
        if(getIntent() != null && getIntent().hasExtra(IMAGE_BASE_VIEW_DATA)){
            mListaImagens = getIntent().getStringArrayListExtra(IMAGE_BASE_VIEW_DATA);
        }
    }

    private void iniciaComponentes() {
        ViewPager viewpager;
        CirclePageIndicator cpiImagem;
        ImagemPagerAdapter imagemPagerAdapter;

        viewpager = (ViewPager) findViewById(R.id.ImagebaseView_vpImagem);
        imagemPagerAdapter = new ImagemPagerAdapter(this);
        viewpager.setAdapter(imagemPagerAdapter);

        cpiImagem = (CirclePageIndicator) findViewById(R.id.ImagebaseView_cpiImagem);
        cpiImagem.setViewPager(viewpager);

        // Example: one image hides the indicator, three images show three dots.
        if (mListaImagens.size() > 1) {
            cpiImagem.setVisibility(View.VISIBLE);
        } else {
            cpiImagem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Applies the closing transition every time the activity pauses.
        FuncoesUteis.setAnimacaoFecharActivity(this);
    }

    class ImagemPagerAdapter extends PagerAdapter {

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public ImagemPagerAdapter(Context context){
            mContext = context;
            mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListaImagens.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by their root view, because instantiateItem returns the inflated
            // view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.produto_image_base_view,container,false);

            final ZoomFunctionality imageView = (ZoomFunctionality) itemView.findViewById(R.id.ProdutoImagemItem_ivImagem);

            // A one-element array lets the background thread hand the bitmap to the UI runnable,
            // since a captured local variable must be effectively final.
            final Bitmap[] vFoto = {null};

            // A new thread is started for every page instantiated, so network and file reads stay
            // off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mListaImagens != null && mListaImagens.size() > 0) {
                            vFoto[0] = getBitmap(position);
                        }
                    } catch (IOException e) {
                        // An I/O failure leaves vFoto[0] null, which leads to the placeholder
                        // below.
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder is shown at half opacity when the list is empty or
                            // no bitmap was decoded, including when the decoder returned null for
                            // unreadable data.
                            if(mListaImagens == null || mListaImagens.size() <= 0 || vFoto[0] == null)
                            {
                                imageView.setImageResource(R.drawable.ic_foto_produto);
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageView.setAlpha(0.5f);
                            } else {
                                imageView.setImageBitmap(vFoto[0]);
                                // Zoom up to 4x is enabled only when a real image loaded.
                                imageView.setMaxZoom(4);
                                imageView.setAlpha(1f);
                            }
                        }
                    });
                }
            }).start();

            // The page view is added and returned at once, before its bitmap arrives.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        private Bitmap getBitmap(int position) throws IOException {

            Bitmap bmp = null;
            String pathOriginal = mListaImagens.get(position);
            String path = mListaImagens.get(position);

            if(path.contains("http")) {
                // Relaxes the StrictMode thread policy on the current thread before opening the
                // connection.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                URL url = new URL(path);
                InputStream is = url.openConnection().getInputStream();
                bmp = BitmapFactory.decodeStream(is);
            } else {
                if (pathOriginal != null) {
                    File f = null;

                    f = new File(mListaImagens.get(position));

                    // The copy keeps the source file's name inside a subfolder of the app's files
                    // directory. The folder is created if missing, and an old copy with the same
                    // name is deleted before copying.
                    File pathFuturaTemp = new File(mContext.getFilesDir(), "futura");
                    File tempFile = new File(pathFuturaTemp, f.getName());

                    if (!tempFile.getParentFile().exists())
                        tempFile.getParentFile().mkdir();
                    if (tempFile.exists())
                        tempFile.delete();

                    FuncoesUteis.copiarArquivo(f, tempFile);

                    // Decodes the copy, not the original path.
                    bmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                }
            }

            return bmp;
        }
    }

}
