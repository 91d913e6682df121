/*
 * Collects the data of one order delivery: the order id, its items array, a signature string,
 * delivery date, recipient, employee id, control-type code and coordinates. All of these are plain
 * get/set pairs with no checks or conversions.
 */
package melbeTec.replicador.controle;

import com.lanronia.javaandroid.TJSONArray;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.Date;

public class ControleReplicacaoGerarPedidoEntrega extends  ControleReplicacao {

    /**
     * Stored by reference, so later changes to the passed array are seen through the getter.
     */
    private TJSONArray PedidoItensArray;
    private String Assinatura64;

    private int PedidoID;
    /**
     * java.util.Date is mutable and is kept without a copy, so changing the caller's Date object
     * afterwards also changes this value.
     */
    private Date DataEntrega;
    private String EntreguePara;
    private int FuncionarioId;
    /**
     * A raw int code with no range check here.
     */
    private int TipoControleEntrega;
    /**
     * Coordinates are kept as text exactly as given, with no parsing or validation.
     */
    private String Longitude;
    private String Latitude;

    /**
     * Only the operation type is set here; this constructor sets no progress message.
     */
    public ControleReplicacaoGerarPedidoEntrega()
    {
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GERAR_ENTREGA);
    }

    public TJSONArray getPedidoItensArray() {
        return PedidoItensArray;
    }

    public void setPedidoItensArray(TJSONArray pedidoItensArray) {
        PedidoItensArray = pedidoItensArray;
    }

    public String getAssinatura64() {
        return Assinatura64;
    }

    public void setAssinatura64(String assinatura64) {
        Assinatura64 = assinatura64;
    }

    public int getPedidoID() {
        return PedidoID;
    }

    public void setPedidoID(int pedidoID) {
        PedidoID = pedidoID;
    }

    public Date getDataEntrega() {
        return DataEntrega;
    }

    public void setDataEntrega(Date dataEntrega) {
        DataEntrega = dataEntrega;
    }

    public String getEntreguePara() {
        return EntreguePara;
    }

    public void setEntreguePara(String entreguePara) {
        EntreguePara = entreguePara;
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

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }
}
