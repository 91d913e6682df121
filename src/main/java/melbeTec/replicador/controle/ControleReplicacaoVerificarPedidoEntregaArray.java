/*
 * Carries one verify-delivery-array replication operation: the orders to check, a company id, a
 * delivery-control type, a sending flag, and the result split of orders into correct and incorrect
 * arrays. Once those result arrays are set, getMenssagemIncorretos joins the incorrect entries
 * into one text message. getResultadoPedidosCorretos turns each correct entry into a map of
 * formatted strings keyed by a fixed column list.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONPair;

import futura.android.replicador.br.base.ReplicadorBaseCmd;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;
import java.util.HashMap;

public class ControleReplicacaoVerificarPedidoEntregaArray
extends ControleReplicacao
{

    private int TipoControleEntrega;
    private int EmpresaID;
    private TJSONArray Pedidos;
    private boolean Enviando;

    private TJSONArray PedidosCorretos;
    /**
     * Each entry is read as an object with string fields erro and IdChave.
     */
    private TJSONArray PedidosIncorretos;

    public ControleReplicacaoVerificarPedidoEntregaArray()
    {
        // Tags the operation so it is handled as VERIFICAR_ENTREGA_ARRAY.
        setTipo(ReplicadorSincronoRunnable.OperacaoTipo.VERIFICAR_ENTREGA_ARRAY);
    }

    public String getMenssagemIncorretos()
    {
        String mensagem = "";
        String quebra = "";
        for(int i = 0; i < getPedidosIncorretos().size(); i++)
        {
            // The newline prefix is only set from the second entry on, so entries are separated
            // with no leading break, e.g. two entries give "e1: k1\ne2: k2"; an empty array gives
            // an empty string.
            if(i > 0)
            {
                quebra = "\n";
            }

            mensagem += quebra + getPedidosIncorretos().getJSONObject(i).getString("erro") + ": " + getPedidosIncorretos().getJSONObject(i).getString("IdChave");
        }
        return  mensagem;
    }

    public ArrayList<HashMap<String, String>> getResultadoPedidosCorretos()
    {
        ArrayList<HashMap<String, String>> resultadoPedidosCorretos = new ArrayList<HashMap<String, String>>();

        // colunas and colunasTipo are parallel lists: the type at index c formats the column at
        // index c, so both must be edited together and kept in the same order.
        ArrayList<String> colunas = new ArrayList<String>();
        ArrayList<ReplicadorBaseCmd.FormatTipo> colunasTipo = new ArrayList<ReplicadorBaseCmd.FormatTipo>();
        colunas.add("id");
        colunas.add("data_emissao");
        colunas.add("nro_pedido");
        colunas.add("lkp_cliente");
        colunas.add("status");
        colunas.add("lkp_empresa");

        colunas.add("origem");
        colunas.add("total_pedido");
        colunas.add("prioridade_entrega");
        colunas.add("lkp_sys_controle_entrega_tipo");

        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.INTEGER);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.DATE);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.STRING);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.STRING);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.INTEGER);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.STRING);

        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.INTEGER);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.FLOAT);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.INTEGER);
        colunasTipo.add(ReplicadorBaseCmd.FormatTipo.STRING);

        // With no correct array set, the result is an empty list rather than null.
        if(getPedidosCorretos() != null)
        {
            for(int count = 0; count < getPedidosCorretos().size(); count++)
            {
                HashMap<String, String> dadosPedido = new HashMap<String, String>();
                TJSONObject pedido = getPedidosCorretos().getAsJsonObject(count);
                // Percorre os campos do JSON...
                int c;
                // Each JSON pair is compared to every column name ignoring case, and a match is
                // stored under this list's spelling. For example, a pair NRO_PEDIDO becomes key
                // nro_pedido, formatted as STRING. Pairs with no matching column are dropped, and
                // columns missing from the order are simply absent from the map.
                for (int cs = 0; cs < pedido.values().size(); cs++) {

                    // Percorre as colunas...
                    for(c = 0; c < colunas.size(); c++)
                    {
                        if(colunas.get(c).toLowerCase().equals(pedido.values().get(cs).name.toLowerCase()) ){
                            dadosPedido.put(colunas.get(c), ReplicadorBaseCmd.getValorFormatado(pedido.values().get(cs).value, colunasTipo.get(c)));
                        }
                    }
                }
                // One map is added per order even if no field matched, so list positions follow
                // the positions in the correct array.
                resultadoPedidosCorretos.add(dadosPedido);
            }
        }
        return resultadoPedidosCorretos;
    }

    public TJSONArray getPedidos() {
        return Pedidos;
    }

    public void setPedidos(TJSONArray pedidos) {
        Pedidos = pedidos;
    }

    public TJSONArray getPedidosCorretos() {
        return PedidosCorretos;
    }

    public void setPedidosCorretos(TJSONArray pedidosCorretos) {
        PedidosCorretos = pedidosCorretos;
    }

    public TJSONArray getPedidosIncorretos() {
        return PedidosIncorretos;
    }

    public void setPedidosIncorretos(TJSONArray pedidosIncorretos) {
        PedidosIncorretos = pedidosIncorretos;
    }

    public int getTipoControleEntrega() {
        return TipoControleEntrega;
    }

    public void setTipoControleEntrega(int tipoControleEntrega) {
        TipoControleEntrega = tipoControleEntrega;
    }

    public boolean getEnviando() {
        return Enviando;
    }

    public void setEnviando(boolean enviando) {
        Enviando = enviando;
    }

    public int getEmpresaID() {
        return EmpresaID;
    }

    public void setEmpresaID(int empresaID) {
        EmpresaID = empresaID;
    }
}
