package melbeTec.controle;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.basedados.br.BaseDados;
import futura.android.util.br.Formatadores;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

import java.util.ArrayList;

public class ControleEstoqueVenda {

    public interface CalculoEstoqueListener{
        void onPreExecute();
        void onResult();
        void onError(String message);
        void onShowConfirmacao(CalculoEstoqueConfirmacaoListener onConfirma, String message);
    }

    public interface CalculoEstoqueConfirmacaoListener{
        void onConfirmacao();
    }

    public void calcularEstoque(PedidoItem pedidoItem, final Pedido pedido,
                                final CalculoEstoqueListener listener){
        if(pedidoItem != null && pedido != null && listener != null){
            final Integer tipo_pedido = pedido.getTipoPedidoInteger();
            if(tipo_pedido != null && tipo_pedido != 0) {
                //verifica se o tipo de pedido gera estoque
                String generaestoque;
                try {
                    generaestoque = BaseDados.getInstance().getLoockup(String.valueOf(tipo_pedido),"tipo_pedido", "_id", "gera_estoque","");
                } catch (Exception e) {
                    e.printStackTrace();
                    generaestoque = "S";
                }
                if(generaestoque.equals("N")) {
                    //caso não gere estoque apenas chamar o evento de resultado
                    listener.onResult();
                }else {
                    //caso gere estoque então verifica em parametro como deve ser a conduta

                    ParametrosTipos.CalculoEstoqueVendaTipo tipo = Parametros.getInstace().getCalculoEstoqueVenda();

                    try {

                        switch (tipo) {
                            case NAO_VALIDA:
                                listener.onResult();
                                break;
                            case SOMENTE_CALCULA:
                                listener.onResult();
                                break;
                            case AVISA:
                                confirmar(pedidoItem, listener);
                                break;
                            case BLOQUEIA:
                                bloquear(pedidoItem, listener);
                                break;
                        }

                    } catch (Exception ex) {

                        listener.onError(ex.getMessage());

                    }
                }

            }else{
                listener.onResult();
            }
        }
    }

    public void calcularEstoque(ArrayList<PedidoItem> pedidoItems, final CalculoEstoqueListener listener){
        if(pedidoItems != null && (listener != null)){

            ParametrosTipos.CalculoEstoqueVendaTipo tipo = Parametros.getInstace().getCalculoEstoqueVenda();

            try{
                switch (tipo) {
                    case NAO_VALIDA:
                        listener.onResult();
                        break;
                    case SOMENTE_CALCULA:
                        listener.onResult();
                        break;
                    case AVISA:
                        confirmar(pedidoItems, listener);
                        break;
                    case BLOQUEIA:
                        bloquear(pedidoItems, listener);
                        break;
                }

            }catch (Exception ex){

               listener.onError(ex.getMessage());

            }
        }

    }

    private void confirmar(final ArrayList<PedidoItem> pedidoItems, final CalculoEstoqueListener listener){

        listener.onPreExecute();
        String message = "";
        for(final PedidoItem pedidoItem : pedidoItems) {

            //se o estoque não foi calculado exibir alerta de calculo.
            if (isSaldoNull(pedidoItem)) {
                message = message + ApplicationContext.get().getString(R.string.erro_calculo_estoque_produto_x, pedidoItem.getProdutoDescricao());
            }else
                //caos o estoque seja negativo
                if( isSaldoNegativo(pedidoItem) ) {
                    //gerar mensagem de estoque negativo.
                    message = message + ApplicationContext.get().getString(R.string.erro_estoque_negativo_produto_x, pedidoItem.getProdutoDescricao());
                }
            }
        if(message.equals("")){
            //caso não tenha erro então apenas chamar evento de ok.
            listener.onResult();
        }else {
            message = message + " " + ApplicationContext.get().getString(R.string.confirmacao_deseja_continuar);
            listener.onShowConfirmacao(new CalculoEstoqueConfirmacaoListener() {
                @Override
                public void onConfirmacao() {
                    //apenas se for confirmado então executar o evento de resultado ok.
                    listener.onResult();
                }
            }, message);
        }

    }

    private void bloquear(final ArrayList<PedidoItem> pedidoItems, final CalculoEstoqueListener listener){

        listener.onPreExecute();
        String message = "";

        for(final PedidoItem pedidoItem : pedidoItems) {
            //se o estoque não foi calculado exibir alerta de calculo.
            if (isSaldoNull(pedidoItem)) {
                message = message + ApplicationContext.get().getString(R.string.erro_calculo_estoque_produto_x, pedidoItem.getProdutoDescricao());
            }else
                //caos o estoque seja negativo
            if( isSaldoNegativo(pedidoItem) ) {
                //gerar mensagem de estoque negativo.
                message = message + ApplicationContext.get().getString(R.string.erro_estoque_negativo_produto_x, pedidoItem.getProdutoDescricao());
            }
        }

        if(message.equals("")){
            //caso não tenha erro então apenas chamar evento de ok.
            listener.onResult();
        }else {
            //caso contrario chama evento de error.
            listener.onError(message);
        }

    }

    private void confirmar(final PedidoItem pedidoItem, final CalculoEstoqueListener listener){

        listener.onPreExecute();
        String message = null;

        //se o estoque não foi calculado exibir alerta de calculo.
        if( isSaldoNull(pedidoItem) ){
            message = ApplicationContext.get().getString(R.string.erro_calculo_estoque_produto_x_confirmacao, pedidoItem.getProdutoDescricao());
        }

        if((message == null) && ( isSaldoNegativo(pedidoItem) ) ) {
            //gerar mensagem de confirmação de estoque negativo.
            message = ApplicationContext.get().getString(R.string.erro_estoque_negativo_produto_x_confirmacao,
                    pedidoItem.getProduto().getDescricao(),
                    Formatadores.getInstance().formataMoeda(pedidoItem.getEstoque())
            );
        }

        if(message == null){
            //caso não tenha erro então apenas chamar evento de ok.
            listener.onResult();
        }else {

            listener.onShowConfirmacao(new CalculoEstoqueConfirmacaoListener() {
                @Override
                public void onConfirmacao() {
                    //apenas se for confirmado então executar o evento de resultado ok.
                    listener.onResult();
                }
            }, message);
        }

    }

    private void bloquear(final PedidoItem pedidoItem, final CalculoEstoqueListener listener){

        listener.onPreExecute();
        String message = null;

        //se o estoque não foi calculado exibir alerta de calculo.
        if( isSaldoNull(pedidoItem) ){
            message = ApplicationContext.get().getString(R.string.erro_calculo_estoque_produto_x_bloqueio, pedidoItem.getProduto().getDescricao());
        }

        if((message == null) && ( isSaldoNegativo(pedidoItem) ) ) {
            //gerar mensagem de bloqueio por estoque negativo.
            message = ApplicationContext.get().getString(R.string.erro_estoque_negativo_produto_x_bloqueio,
                    pedidoItem.getProduto().getDescricao(),
                    Formatadores.getInstance().formataMoeda(pedidoItem.getEstoque()),
                    Formatadores.getInstance().formataMoeda(pedidoItem.getQuantidade())
            );
        }

        if(message == null){
            //caso não tenha erro então apenas chamar evento de ok.
            listener.onResult();
        }else {
            //caso contrario chama evento de error.
            listener.onError(message);
        }
    }

    private boolean isSaldoNull(PedidoItem pedidoItem){
        return (pedidoItem.getEstoque() == null);
    }

    private boolean isSaldoNegativo(PedidoItem pedidoItem){
        return (pedidoItem.getEstoque() - pedidoItem.getQuantidade() < 0);
    }
}
