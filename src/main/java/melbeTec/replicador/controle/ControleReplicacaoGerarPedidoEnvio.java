/*
 * Collects the data for creating an order shipment: the array of orders, vehicle id, expected
 * date, shipment number, employee id and control-type code. Each value is stored and returned
 * unchanged by its accessor pair.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.Date;

public class ControleReplicacaoGerarPedidoEnvio extends  ControleReplicacao {

    /**
     * The array is kept by reference, so edits to it after setPedidosArray are visible here.
     */
    private TJSONArray PedidoArray;
    private int VeiculoId;
    private Date DataPrevisao;
    private String NroEnvio;
    private int FuncionarioId;
    private int TipoControleEntrega;

    /**
     * Only the operation type is set; no progress message is set in this constructor.
     */
    public ControleReplicacaoGerarPedidoEnvio()
    {
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GERAR_ENVIO);
    }

    public TJSONArray getPedidosArray() {
        return PedidoArray;
    }

    public void setPedidosArray(TJSONArray pedidoArray) {
        PedidoArray = pedidoArray;
    }

    public int getVeiculoId() {
        return VeiculoId;
    }

    public void setVeiculoId(int veiculoId) {
        VeiculoId = veiculoId;
    }

    public Date getDataPrevisao() {
        return DataPrevisao;
    }

    /**
     * The Date is stored without copying, so later changes to the caller's Date object show
     * through getDataPrevisao.
     */
    public void setDataPrevisaoa(Date dataPrevisao) {
        DataPrevisao = dataPrevisao;
    }

    public String getNroEnvio() {
        return NroEnvio;
    }

    public void setNroEnvio(String nroEnvio) {
        NroEnvio = nroEnvio;
    }

    public int getFuncionarioId() {
        return FuncionarioId;
    }

    public void setFuncionarioId(int funcionarioId) {
        FuncionarioId = funcionarioId;
    }

    public int getTipoControleEntrega() {
        return TipoControleEntrega;
    }

    public void setTipoControleEntrega(int tipoControleEntrega) {
        TipoControleEntrega = tipoControleEntrega;
    }
}
