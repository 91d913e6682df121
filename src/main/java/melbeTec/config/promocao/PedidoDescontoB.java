/*
 * Plain data holder for one discount record. Each private field has a getter and a setter that
 * read or write it directly, with no validation, defaults or derived values. Keys are primitive
 * ints, which read 0 until set. Quantities, discounts, dates, times and day flags use Float,
 * Boolean, Date and Time objects, which read null until set, so callers can tell an unset value
 * from zero or false. Status and tipo use types declared in PedidoDesconto and ParametrosTipos.
 */
package melbeTec.config.promocao;

import melbeTec.model.geral.ParametrosTipos;

import java.sql.Time;
import java.util.Date;

public class PedidoDescontoB {

    /**
     * Primitive int, so it reads 0 until setId is called, and 0 cannot be told apart from an unset
     * id.
     */
    private int id;
    /**
     * Reads null until setStatus is called; its type is declared inside PedidoDesconto.
     */
    private  PedidoDesconto.PedidoDescontoStatus status;
    /**
     * Reads null until set; its type is declared in ParametrosTipos.
     */
    private ParametrosTipos.PedidoDescontoTipo tipo;
    /**
     * fk_empresa and the int keys after it read 0 until set, so code using them has no null to
     * test, and 0 is the only sign of an unset key.
     */
    private int fk_empresa;
    private int trtb_fk_tabela_origem;
    private int trtb_fk_tabela_destino;
    private int fk_tabela_preco_desconto;
    private int fk_tabela_preco_variedade;
    private int fk_tabela_origem_variedade;
    private int fk_tabela_orgm_xvalor;
    private int fk_tabela_dstn_xvalor;
    /**
     * java.util.Date holds date and time to the millisecond. The getter returns the stored object
     * itself, so calling setTime on the returned value changes this bean as well.
     */
    private Date data_inicio;
    private Date data_final;
    private int fk_produto;
    /**
     * The Float fields from here read null until set. Unboxing one in arithmetic, such as
     * getLevex_quant_leve() * 2, throws NullPointerException when it is null.
     */
    private Float levex_quant_leve;
    private Float levex_quant_pague;
    private Float acimax_quantidade;
    private Float quantidade_variedade;
    /**
     * A float keeps about seven significant digits, so a discount set to 0.1f reads back as
     * 0.10000000149011612 after doubleValue().
     */
    private Float acimax_desconto;
    private Float trtb_quantidade;
    private Float ecommerce_desconto;
    private Float produto_desconto;
    private Float valor_xvalor;
    /**
     * java.sql.Time extends java.util.Date, so it is mutable in the same way; its toString prints
     * hh:mm:ss.
     */
    private Time hora_inicial;
    private Time hora_final;
    /**
     * Boolean rather than boolean, so it reads null until set. A test such as if
     * (getUtiliza_semanal()) throws NullPointerException when the field is null, while
     * Boolean.TRUE.equals(getUtiliza_semanal()) gives false.
     */
    private Boolean utiliza_semanal;
    /**
     * The seven fields from chk_domingo to chk_sabado follow the same null-until-set rule. Each
     * one is stored on its own, and nothing here checks them against utiliza_semanal.
     */
    private Boolean chk_domingo;
    private Boolean chk_segunda;
    private Boolean chk_terca;
    private Boolean chk_quarta;
    private Boolean chk_quinta;
    private Boolean chk_sexta;
    private Boolean chk_sabado;
    /**
     * Like the other Float fields, these two read null until set.
     */
    private Float multi_quantidade;
    private Float multi_desconto_variavel;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public PedidoDesconto.PedidoDescontoStatus getStatus() {
        return status;
    }
    public void setStatus(PedidoDesconto.PedidoDescontoStatus status) {
        this.status = status;
    }
    public ParametrosTipos.PedidoDescontoTipo getTipo() {
        return tipo;
    }
    public void setTipo(ParametrosTipos.PedidoDescontoTipo tipo) {
        this.tipo = tipo;
    }
    public int getFk_empresa() {
        return fk_empresa;
    }
    public void setFk_empresa(int fk_empresa) {
        this.fk_empresa = fk_empresa;
    }
    public int getTrtb_fk_tabela_origem() {
        return trtb_fk_tabela_origem;
    }
    public void setTrtb_fk_tabela_origem(int trtb_fk_tabela_origem) {
        this.trtb_fk_tabela_origem = trtb_fk_tabela_origem;
    }
    public int getTrtb_fk_tabela_destino() {
        return trtb_fk_tabela_destino;
    }
    public void setTrtb_fk_tabela_destino(int trtb_fk_tabela_destino) {
        this.trtb_fk_tabela_destino = trtb_fk_tabela_destino;
    }
    public int getFk_tabela_preco_desconto() {
        return fk_tabela_preco_desconto;
    }
    public void setFk_tabela_preco_desconto(int fk_tabela_preco_desconto) {
        this.fk_tabela_preco_desconto = fk_tabela_preco_desconto;
    }
    public int getFk_tabela_preco_variedade() {
        return fk_tabela_preco_variedade;
    }
    public void setFk_tabela_preco_variedade(int fk_tabela_preco_variedade) {
        this.fk_tabela_preco_variedade = fk_tabela_preco_variedade;
    }
    public int getFk_tabela_origem_variedade() {
        return fk_tabela_origem_variedade;
    }
    public void setFk_tabela_origem_variedade(int fk_tabela_origem_variedade) {
        this.fk_tabela_origem_variedade = fk_tabela_origem_variedade;
    }
    public int getFk_tabela_orgm_xvalor() {
        return fk_tabela_orgm_xvalor;
    }
    public void setFk_tabela_orgm_xvalor(int fk_tabela_orgm_xvalor) {
        this.fk_tabela_orgm_xvalor = fk_tabela_orgm_xvalor;
    }
    public int getFk_tabela_dstn_xvalor() {
        return fk_tabela_dstn_xvalor;
    }
    public void setFk_tabela_dstn_xvalor(int fk_tabela_dstn_xvalor) {
        this.fk_tabela_dstn_xvalor = fk_tabela_dstn_xvalor;
    }
    public int getFk_produto() {
        return fk_produto;
    }
    public void setFk_produto(int fk_produto) {
        this.fk_produto = fk_produto;
    }
    public Date getData_inicio() {
        return data_inicio;
    }
    /**
     * Stores the reference passed in, not a copy, so later changes to that Date object show up
     * through this bean.
     */
    public void setData_inicio(Date data_inicio) {
        this.data_inicio = data_inicio;
    }
    public Date getData_final() {
        return data_final;
    }
    /**
     * Nothing checks that data_final comes after data_inicio; any pair of values, null included,
     * is stored as given.
     */
    public void setData_final(Date data_final) {
        this.data_final = data_final;
    }
    public Float getLevex_quant_leve() {
        return levex_quant_leve;
    }
    public void setLevex_quant_leve(Float levex_quant_leve) {
        this.levex_quant_leve = levex_quant_leve;
    }
    public Float getLevex_quant_pague() {
        return levex_quant_pague;
    }
    public void setLevex_quant_pague(Float levex_quant_pague) {
        this.levex_quant_pague = levex_quant_pague;
    }
    public Float getAcimax_quantidade() {
        return acimax_quantidade;
    }
    public void setAcimax_quantidade(Float acimax_quantidade) {
        this.acimax_quantidade = acimax_quantidade;
    }
    public Float getQuantidade_variedade() {
        return quantidade_variedade;
    }
    public void setQuantidade_variedade(Float quantidade_variedade) {
        this.quantidade_variedade = quantidade_variedade;
    }
    public Float getAcimax_desconto() {
        return acimax_desconto;
    }
    public void setAcimax_desconto(Float acimax_desconto) {
        this.acimax_desconto = acimax_desconto;
    }
    public Float getTrtb_quantidade() {
        return trtb_quantidade;
    }
    public void setTrtb_quantidade(Float trtb_quantidade) {
        this.trtb_quantidade = trtb_quantidade;
    }
    public Float getEcommerce_desconto() {
        return ecommerce_desconto;
    }
    public void setEcommerce_desconto(Float ecommerce_desconto) {
        this.ecommerce_desconto = ecommerce_desconto;
    }
    public Float getProduto_desconto() {
        return produto_desconto;
    }
    public void setProduto_desconto(Float produto_desconto) {
        this.produto_desconto = produto_desconto;
    }
    public Float getValor_xvalor() {
        return valor_xvalor;
    }
    public void setValor_xvalor(Float valor_xvalor) {
        this.valor_xvalor = valor_xvalor;
    }
    public Time getHora_inicial() {
        return hora_inicial;
    }
    /**
     * Stores the Time reference as given, like setData_inicio, with no check against hora_final.
     */
    public void setHora_inicial(Time hora_inicial) {
        this.hora_inicial = hora_inicial;
    }
    public Time getHora_final() {
        return hora_final;
    }
    public void setHora_final(Time hora_final) {
        this.hora_final = hora_final;
    }
    public Boolean getUtiliza_semanal() {
        return utiliza_semanal;
    }
    public void setUtiliza_semanal(Boolean utiliza_semanal) {
        this.utiliza_semanal = utiliza_semanal;
    }
    public Boolean getChk_domingo() {
        return chk_domingo;
    }
    public void setChk_domingo(Boolean chk_domingo) {
        this.chk_domingo = chk_domingo;
    }
    public Boolean getChk_segunda() {
        return chk_segunda;
    }
    public void setChk_segunda(Boolean chk_segunda) {
        this.chk_segunda = chk_segunda;
    }
    public Boolean getChk_terca() {
        return chk_terca;
    }
    public void setChk_terca(Boolean chk_terca) {
        this.chk_terca = chk_terca;
    }
    public Boolean getChk_quarta() {
        return chk_quarta;
    }
    public void setChk_quarta(Boolean chk_quarta) {
        this.chk_quarta = chk_quarta;
    }
    public Boolean getChk_quinta() {
        return chk_quinta;
    }
    public void setChk_quinta(Boolean chk_quinta) {
        this.chk_quinta = chk_quinta;
    }
    public Boolean getChk_sexta() {
        return chk_sexta;
    }
    public void setChk_sexta(Boolean chk_sexta) {
        this.chk_sexta = chk_sexta;
    }
    public Boolean getChk_sabado() {
        return chk_sabado;
    }
    public void setChk_sabado(Boolean chk_sabado) {
        this.chk_sabado = chk_sabado;
    }
    public Float getMulti_quantidade() {
        return multi_quantidade;
    }
    public void setMulti_quantidade(Float multi_quantidade) {
        this.multi_quantidade = multi_quantidade;
    }
    public Float getMulti_desconto_variavel() {
        return multi_desconto_variavel;
    }
    /**
     * The setters for boxed fields accept null, and the matching getter later returns it
     * unchanged.
     */
    public void setMulti_desconto_variavel(Float multi_desconto_variavel) {
        this.multi_desconto_variavel = multi_desconto_variavel;
    }
}
