/*
 * Builds the request for fetching an order's note XML and reads the XML text back from the reply
 * object. The caller sets the order id and XML type, and getJSONIn packs them under PEDIDO_ID and
 * NFE_XML_TIPO. After setJSONOut stores the reply, getNotaXml extracts the file text.
 */
package melbeTec.replicador.controle;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.TJSONObject;

import melbeTec.replicador.core.ReplicadorSincronoRunnable;

public class ControleReplicacaoGetNfeXml extends ControleReplicacao {

    private int mPedidoId;
    private TiposComum.NfeXmlTipo mNfeXmlTipo;
    private TJSONObject mJSONOut;

    public ControleReplicacaoGetNfeXml() {
        this.setMensagem(R.string.buscando_informacoes);
        this.setTipo(ReplicadorSincronoRunnable.OperacaoTipo.GET_NFE_XML);
    }

    public int getPedidoId() {
        return mPedidoId;
    }

    public void setPedidoId(int pedidoId) {
        mPedidoId = pedidoId;
    }

    public TiposComum.NfeXmlTipo getNfeXmlTipo() {
        return mNfeXmlTipo;
    }

    public void setNfeXmlTipo(TiposComum.NfeXmlTipo nfeXmlTipo) {
        mNfeXmlTipo = nfeXmlTipo;
    }

    public TJSONObject getJSONOut() {
        return mJSONOut;
    }

    public void setJSONOut(TJSONObject json) {
        mJSONOut = json;
    }

    /**
     * Returns null in two cases: no reply has been stored yet, or the reply has no XML_ARQUIVO
     * key. Callers must handle null rather than an empty string.
     */
    public String getNotaXml() {
        if (mJSONOut != null && mJSONOut.has("XML_ARQUIVO")) {
            return mJSONOut.getString("XML_ARQUIVO");
        } else {
            return null;
        }
    }

    public TJSONObject getJSONIn() {
        TJSONObject json = new TJSONObject();

        json.addPairs("PEDIDO_ID", mPedidoId);
        // setNfeXmlTipo must be called first, because a null type throws NullPointerException on
        // ordinal(). The type is sent as its ordinal, so it depends on the enum's declaration
        // order.
        json.addPairs("NFE_XML_TIPO", mNfeXmlTipo.ordinal());

        return json;
    }

}
