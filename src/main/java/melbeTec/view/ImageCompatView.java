/*
 * Pass-through activity: it sends the image URI from its "uri" extra to a chooser of apps that can
 * view images, grants them read access, and finishes right away without setting a layout of its
 * own.
 */
package melbeTec.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.syrotix.genericmodel.R;

public class ImageCompatView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getExtras();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(Uri.parse(args.getString("uri")), "image/*");
        startActivity(Intent.createChooser(intent,getString(R.string.abrir_com)));
        finish();
    }
}
