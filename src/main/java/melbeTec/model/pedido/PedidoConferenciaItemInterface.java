/*
 * Contract for an order item being counted: product and quantity getters, plus setters for
 * sequence and counted quantity.
 */
package melbeTec.model.pedido;

public interface PedidoConferenciaItemInterface {

    float getQuantidade();

    int getPedidoItemId();

    String getProdutoCodigoBarra();

    String getProdutoDescricao();

    int getProdutoInteger();

    int getSequencia();

    void setSequencia(int sequencia);


    float getContagem();

    void setContagem(float contagem);
}
