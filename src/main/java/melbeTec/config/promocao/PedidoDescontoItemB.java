/*
 * Plain data holder for one item tied to a discount record. Each private field has a getter and a
 * setter that read or write it directly, with no checks.
 */
package melbeTec.config.promocao;

import futura.android.geral.Tipos;

public class PedidoDescontoItemB {
    private int id;
    /**
     * Reads 0 until set, as do id and fk_produto, so 0 is the only sign of an unset key.
     */
    private int fk_pedido_desconto;
    private int fk_produto;
    /**
     * codigo_barra, descricao and tipo read null until set; the type of tipo comes from Tipos.
     */
    private String codigo_barra;
    private String descricao;
    private Tipos.PedidoDescontoItemTipo tipo;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getFk_pedido_desconto() {
        return fk_pedido_desconto;
    }
    public void setFk_pedido_desconto(int fk_pedido_desconto) {
        this.fk_pedido_desconto = fk_pedido_desconto;
    }
    public int getFk_produto() {
        return fk_produto;
    }
    public void setFk_produto(int fk_produto) {
        this.fk_produto = fk_produto;
    }
    public String getCodigo_barra() {
        return codigo_barra;
    }
    public void setCodigo_barra(String codigo_barra) {
        this.codigo_barra = codigo_barra;
    }
    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    public Tipos.PedidoDescontoItemTipo getTipo() {
        return tipo;
    }
    public void setTipo(Tipos.PedidoDescontoItemTipo tipo) {
        this.tipo = tipo;
    }
}
