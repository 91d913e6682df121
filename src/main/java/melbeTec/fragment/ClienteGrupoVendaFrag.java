/*
 * Lists sales groups as checkable cards and collects the ids of the checked ones. In
 * onActivityCreated, a user without the SysModulo_VendedorClientes permission gets only the groups
 * that link to their own employee id as VENDEDOR; any other user gets every group. The rows fill
 * mGrupodeVendas, which the adapter displays. Card clicks add or remove ids in list, which
 * getGrupoVendaRetorno hands to the caller.
 */
package melbeTec.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.syrotix.genericmodel.R;

import futura.android.basedados.br.BaseDados;
import futura.android.mensage.br.MensagemView;
import futura.android.util.br.FuncoesUteis;
import futura.android.util.br.customizacoes.CheckableCardView;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.GrupoVendas;
import melbeTec.model.geral.ParametrosTipos;

import java.util.ArrayList;

public class ClienteGrupoVendaFrag extends Fragment implements View.OnClickListener {
    /**
     * Empty, and the host activity is never checked against it.
     */
    public interface Listener {
    }
    private ArrayList<GrupoVendas> mGrupodeVendas = new ArrayList<GrupoVendas>();
    /**
     * Ids of the checked groups. Check state is restored from this list on every bind, so recycled
     * cards stay correct.
     */
    private ArrayList<Integer> list = new ArrayList<>();
    private RecyclerView recyclerView = null;

    public ClienteGrupoVendaFrag() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grupo_venda, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            GrupoVendas grupovenda;
            Cursor cursor;
            if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorClientes)) {
                // The employee id and the ordinal of VENDEDOR are passed as string query
                // parameters.
                String sCodigo = String.valueOf(ControleAcesso.getInstance().getUser_current().getFk_funcionario());
                String sTipo = String.valueOf(ParametrosTipos.GrupoVendaTipo.VENDEDOR.ordinal());
                // The join keeps only groups that have an item row for this employee with the
                // VENDEDOR type, ordered by group id.
                cursor = BaseDados.getInstance().select("select  grup._id, " +
                        "grup.descricao " +
                        "from cadastro_grupo_venda grup " +
                        "inner join cadastro_grupo_venda_item grupi on (grupi.fk_cadastro_grupo_venda = grup._id) " +
                        "where grupi.fk_cadastro = ? " +
                        "and grupi.tipo = ? " +
                        "order by  grup._id; ", new String[]{sCodigo, sTipo});
            } else {
                // Unfiltered query with no ORDER BY, so row order is left to the database.
                cursor = BaseDados.getInstance().select("select  grup._id, " +
                        "grup.descricao " +
                        "from cadastro_grupo_venda grup ", new String[]{});
            }
            // The do-while reads columns before its first moveToNext, so it expects select to
            // return a cursor already on a row. Column 0 is _id and column 1 is descricao, as
            // selected.
            if (cursor != null) {
                do {
                    grupovenda = new GrupoVendas();
                    grupovenda.setId(cursor.getInt(0));
                    grupovenda.setDescricao(cursor.getString(1));
                    mGrupodeVendas.add(grupovenda);
                } while (cursor.moveToNext());
                cursor.close();
            }
            // The adapter is created only after mGrupodeVendas is filled, so its first layout sees
            // every group.
            iniciarComponentes();
        }
        catch (Exception e) {
            MensagemView.show(getActivity(), FuncoesUteis.getExceptionMessage(e), MensagemView.MensageTipo.ERRO);
        }
    }

    private void iniciarComponentes() {
        recyclerView = getView().findViewById(R.id.GrupoVendaFrag_rvItens);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ItemAdapter());
    }

    /**
     * Returns the live list itself; later card clicks keep changing what the caller holds.
     */
    public ArrayList<Integer> getGrupoVendaRetorno(){
        return list;
    }

    @Override
    public void onClick(View view) {}

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckableCardView mLinearLayout;
            public ViewHolder(CheckableCardView linearLayout) {
                super(linearLayout);
                mLinearLayout = linearLayout;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CheckableCardView v = (CheckableCardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.grupo_venda_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final GrupoVendas item = mGrupodeVendas.get(position);
            CheckableCardView mlinearLayout = holder.mLinearLayout;
            ((TextView)mlinearLayout.findViewById(R.id.GrupoVendaItem_ID)).setText(item.getId().toString());
            ((TextView)mlinearLayout.findViewById(R.id.GrupoVendaItem_Descricao)).setText(item.getDescricao());
            // Set on every bind from list, because a recycled card may still show the previous
            // row's check state.
            mlinearLayout.setChecked(list.contains(item.getId()));
            mlinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read back from the card's ID text and parsed to an Integer. A
                    // checked card adds it once, and an unchecked one removes it if present.
                    // remove receives an Integer object, so it removes by value, not by index.
                    if (((CheckableCardView) view).isChecked()) {
                        if (!list.contains(Integer.valueOf(String.valueOf(((TextView)view.findViewById(R.id.GrupoVendaItem_ID)).getText())))) {
                            list.add(Integer.valueOf(String.valueOf(((TextView)view.findViewById(R.id.GrupoVendaItem_ID)).getText())));
                        }
                    }
                    else  {
                        if (list.contains(Integer.valueOf(String.valueOf(((TextView)view.findViewById(R.id.GrupoVendaItem_ID)).getText())))) {
                            list.remove(Integer.valueOf(String.valueOf(((TextView)view.findViewById(R.id.GrupoVendaItem_ID)).getText())));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts groups loaded in onActivityCreated; stays 0 if the query found none or
            // failed.
            return mGrupodeVendas.size();
        }
    }
}
