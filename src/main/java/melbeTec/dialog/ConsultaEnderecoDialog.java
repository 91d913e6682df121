/*
 * Shows a search dialog for addresses. The user types a query and presses search, and the matches
 * from WebServiceCEP are listed as cards. Tapping a card hands that address to the listener and
 * closes the dialog. The static show follows the same single-instance rule as the other dialogs,
 * keyed on the owner activity. The results array, adapter and RecyclerView are instance fields
 * shared between the search callback and the adapter, so a new search replaces the list in place.
 */
package melbeTec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;

import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;

import melbeTec.geral.WebServiceCEP;

@SuppressWarnings("WeakerAccess")
public class ConsultaEnderecoDialog {
    private static ConsultaEnderecoDialog sInstance;

    public static void show(Activity pActivity, ConsultaEnderecoListener pListener) {
        // A dialog already showing for the same activity is kept. Otherwise a new instance
        // replaces sInstance.
        if (sInstance != null && sInstance.mDialog != null && sInstance.mDialog.isShowing() && pActivity != null && pActivity == sInstance.mDialog.getOwnerActivity())
            return;

        sInstance = new ConsultaEnderecoDialog(pActivity, pListener);
    }

    private final Activity mActivity;
    private final ConsultaEnderecoListener mListener;
    private final Dialog mDialog;
    private RecyclerView mRecyclerView;
    private EnderecoAdapter mEnderecoAdapter;
    /**
     * Null until the first successful search, and getItemCount treats null as an empty list.
     */
    private WebServiceCEP.CepRetorno[] mListaEnderecos;

    public interface ConsultaEnderecoListener {
        void onSelectEndereco(WebServiceCEP.CepRetorno pEndereco);

        void onCancelar();
    }

    public ConsultaEnderecoDialog(final Activity pActivity, ConsultaEnderecoListener pListener) {
        mActivity = pActivity;
        mListener = pListener;

        LayoutInflater inflater = (LayoutInflater) pActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewDialog = inflater.inflate(R.layout.dialog_consulta_endereco, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
        builder.setTitle(R.string.consulta_endereco);
        builder.setNegativeButton(R.string.Cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDialog.dismiss();
                if (mListener != null)
                    mListener.onCancelar();
            }
        });

        builder.setView(viewDialog);

        mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        // Asks for the soft keyboard to stay visible while the dialog shows, so typing can start
        // at once.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Views are looked up here rather than in the constructor because the dialog's
                // findViewById finds the inflated content only once the dialog has been created on
                // show. The adapter starts empty.
                mRecyclerView = (RecyclerView) mDialog.findViewById(R.id.ConsultaEndereco_RecyclerView);
                mEnderecoAdapter = new EnderecoAdapter();
                mRecyclerView.setAdapter(mEnderecoAdapter);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                mRecyclerView.setLayoutManager(mLayoutManager);

                EditText edConsulta=(EditText) mDialog.findViewById(R.id.ConsultaEndereco_edConsulta);
                edConsulta.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // Only the search action triggers a query. The keyboard is closed first,
                        // and returning true marks the action handled, while any other action
                        // returns false for default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH)
                        {
                            EditText edConsulta =(EditText) mDialog.findViewById(R.id.ConsultaEndereco_edConsulta);
                            FuncoesUteis.fecharTeclado(mActivity, edConsulta);
                            pesquisarEndereco(edConsulta.getText().toString());
                            return true;
                        }
                        return false;
                    }
                });

            }
        });

        mDialog.show();
    }

    public class EnderecoAdapter extends RecyclerView.Adapter<EnderecoAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CardView mCardView;
            public ViewHolder(CardView v) {
                super(v);
                mCardView = v;
            }
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            // Items are inflated as CardView roots, so the item layout must have a CardView at its
            // top for this cast to hold.
            CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.consulta_endereco_item, parent, false);
            return new ViewHolder(v);
        }

        public void onBindViewHolder(ViewHolder holder, final int pPosition) {
            final CardView mCardView = holder.mCardView;

            WebServiceCEP.CepRetorno mEndereco = mListaEnderecos[pPosition];
            // The CEP fills the first line. The second line starts with a space and joins type,
            // street, district, city and state with single spaces.
            String mTexto=mEndereco.getCEP() + "\n " +mEndereco.getTipo()+ " " + mEndereco.getEndereco()+ " " + mEndereco.getBairro()+ " " + mEndereco.getCidade() + " " + mEndereco.getUF();

            TextView mTextView=(TextView) mCardView.findViewById(R.id.ConsultaEnderecoItem_Endereco);
            mTextView.setText(mTexto);


            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time indexes the current array. The listener
                    // gets the address before the dialog closes.
                    mListener.onSelectEndereco(mListaEnderecos[pPosition]);
                    mDialog.dismiss();
                }
            });
        }

        public int getItemCount() {
            // The adapter reports zero rows before any search, so an empty list is shown.
            return mListaEnderecos == null ? 0 : mListaEnderecos.length;
        }
    }

    private void pesquisarEndereco(String pCepEndereco ) {
        WebServiceCEP.getInstance().executeEndereco(mActivity, pCepEndereco, new WebServiceCEP.ServiceEnderecoListener() {
            @Override
            public void onGetEndereco(WebServiceCEP.CepRetorno... pEnderecos) {
                // Results replace the whole list, and the adapter is told to redraw only if onShow
                // has already created it.
                mListaEnderecos = pEnderecos;
                if (mEnderecoAdapter != null)
                    mEnderecoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String pMensagemErro) {
                // On error the previous results stay listed and only a message is shown.
                MensagemView.show(mActivity, pMensagemErro, MensagemView.MensageTipo.ERRO);
            }
        });
    }


}
