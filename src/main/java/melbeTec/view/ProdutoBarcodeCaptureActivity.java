/*
 * Opens a barcode scanning screen for products and passes the scanned code back to the caller
 * through a broadcast inside the app. `execute` registers a one-shot receiver on the caller,
 * resets a delivery flag on the caller's Intent and starts the screen. The capture screen picks
 * its camera preview from a parameter, lets the user toggle the flash, and on the first read
 * broadcasts the code and finishes.
 */
package melbeTec.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import br.com.syrotix.genericmodel.R;

import futura.android.util.br.FuncoesUteis;

import melbeTec.barcodereader.BarcodeCaptureActivity;
import melbeTec.model.geral.Parametros;

public class ProdutoBarcodeCaptureActivity extends BarcodeCaptureActivity implements View.OnClickListener{

  private static final String PRODUTO_BARCODE_INTENT_FILTER = "produto_barcode_intent_filter";
  private static final String PRODUTO_BARCODE_EXTRA_EXECUTOU = "produto_barcode_extra_executou";
  private static final String PRODUTO_BARCODE_EXTRA_PRODUTO = "produto_barcode_extra_produto";

  private boolean mFocus;

  public static void execute(final Activity pActivity, final OnCaptureListener pListener) {
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent pIntent) {
        // Unregisters on the first broadcast, so each `execute` call gets at most one result.
        pActivity.unregisterReceiver(this);

        // The flag on the caller's Intent, reset below before starting, stops a second delivery.
        // The listener is called only when the broadcast actually carries a code.
        if (pIntent != null && !pActivity.getIntent().getBooleanExtra(PRODUTO_BARCODE_EXTRA_EXECUTOU, false)) {
          pActivity.getIntent().putExtra(PRODUTO_BARCODE_EXTRA_EXECUTOU, true);

          if (pListener != null && pIntent.hasExtra(PRODUTO_BARCODE_EXTRA_PRODUTO))
            pListener.onCapture(pIntent.getStringExtra(PRODUTO_BARCODE_EXTRA_PRODUTO));
        }
      }
    };

    pActivity.getIntent().putExtra(PRODUTO_BARCODE_EXTRA_EXECUTOU, false);

    // The flags overload is only required from Android 13 on
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
      pActivity.registerReceiver(mReceiver, new IntentFilter(PRODUTO_BARCODE_INTENT_FILTER));
    else
      pActivity.registerReceiver(mReceiver, new IntentFilter(PRODUTO_BARCODE_INTENT_FILTER), RECEIVER_NOT_EXPORTED);
    pActivity.startActivity(new Intent(pActivity, ProdutoBarcodeCaptureActivity.class));
  }

  @Override
  public void onCreate(Bundle pOIS) {
    super.onCreate(pOIS);

    iniciarComponentes();
  }

  private void iniciarComponentes() {
    FuncoesUteis.setBarcodeLineAnimation(findViewById(R.id.BarcodeCaptureProdutoActivity_lyLinha));

    findViewById(R.id.BarcodeCaptureProdutoActivity_imgFlash).setOnClickListener(this);
  }

  @Override
  public int getCaptureRegionLayoutId() {
    return R.id.BarcodeCaptureProdutoActivity_lyCaptureRegion;
  }

  @Override
  public int getMainLayoutId() {
    return R.id.BarcodeCaptureProdutoActivity_lyMain;
  }

  @Override
  public int getCameraSourceId() {

    // Shows only the preview view that matches the configured reader and returns its id. For any
    // other reader type, the Google preview id is returned without changing visibility.
    switch (Parametros.getInstace().getTipoLeitorCodigoBarras()) {
      case GOOGLE: {
        findViewById(R.id.BarcodeCaptureProdutoActivity_camSrcPreview).setVisibility(View.VISIBLE);
        findViewById(R.id.BarcodeCaptureProdutoActivity_camSrcPreviewZXing).setVisibility(View.GONE);

        return R.id.BarcodeCaptureProdutoActivity_camSrcPreview;
      }
      case BARCODE: {
        findViewById(R.id.BarcodeCaptureProdutoActivity_camSrcPreview).setVisibility(View.GONE);
        findViewById(R.id.BarcodeCaptureProdutoActivity_camSrcPreviewZXing).setVisibility(View.VISIBLE);

        return R.id.BarcodeCaptureProdutoActivity_camSrcPreviewZXing;
      }
      default: {
        return R.id.BarcodeCaptureProdutoActivity_camSrcPreview;
      }
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_barcode_capture_produto;
  }

  @Override
  protected void onSelectCodBarra(String pCodBarra) {

    Intent mIntent = new Intent(PRODUTO_BARCODE_INTENT_FILTER);
    // Limiting the broadcast to this package keeps it inside the app, where it reaches the
    // receiver registered in `execute`.
    mIntent.setPackage(getPackageName());
    mIntent.putExtra(PRODUTO_BARCODE_EXTRA_PRODUTO, pCodBarra);

    sendBroadcast(mIntent);

    finish();
  }

  @Override
  protected void onDestroy() {
    // Closed without a read (back): a broadcast without a code still reaches the receiver of `execute`,
    // which unregisters, so the next scan's receiver is the only one left.
    if (isFinishing()) {
      sendBroadcast(new Intent(PRODUTO_BARCODE_INTENT_FILTER).setPackage(getPackageName()));
    }

    super.onDestroy();
  }

  public interface OnCaptureListener {
    void onCapture(String pCodigo);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.BarcodeCaptureProdutoActivity_imgFlash) {
      // `mFocus` holds the current flash toggle state; each click inverts it before it is passed
      // to `setFlash`.
      mFocus = !mFocus;

      ImageView mImageView = findViewById(R.id.BarcodeCaptureProdutoActivity_imgFlash);

      setFlash(mImageView, mFocus);
    }
  }
}
