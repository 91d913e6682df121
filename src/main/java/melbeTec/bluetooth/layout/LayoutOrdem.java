/*
 * Maps one row of the layout_ordem table: a layout reference, one section of that layout and its
 * position number. Each value is kept in a TrackableField and described by an ORMField annotation.
 * The section can be read and written either as the enum or as its ordinal integer. The layout can
 * be read and written either as an object or as its id, and setLayoutInteger loads the id into the
 * Layout instance already held.
 */
package melbeTec.bluetooth.layout;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "layout_ordem")
public class LayoutOrdem extends BaseCadastro
{     protected LayoutItemSecao[] mLayoutItemSecoes;
    public LayoutItemSecao[] getLayoutOrdem(){ return mLayoutItemSecoes;}
    public void setLayoutOrdem(){ ;}

    /**
     * getSecaoInteger and setSecaoInteger convert by ordinal. Adding a constant anywhere but at
     * the end, or removing or reordering constants, makes integers already stored map to different
     * sections.
     */
    public enum LayoutItemSecao
    {
        CABECALHO,
        FATURA,
        ITENS,
        CALCULO_IMPOSTO,
        TRANSPORTADORA,
        DADOS_ADICIONAIS,
        RODAPE,
        CABECALHO_ITENS,
        PAGAMENTOS,
        CABECALHO_FATURA,
        CABECALHO_CHEQUE,
        CHEQUE,
        DADOS_CLIENTE,
        DADOS_VENDEDOR,
        OUTROS_TOTALIZADORES,
        CABECALHO_PAGAMENTOS,
        CABECALHO_CONVENIO,
        CONVENIO,
        CABECALHO_CONVENIO_2,
        CONVENIO_2,
        SERVICO,
        DADOS,
        CABECALHO_PRE_BAIXA,
        PRE_BAIXA,

        CABECALHO_SANGRIAS,
        SANGRIAS,
        RODAPE_SANGRIAS,
        CABECALHO_VENDAS,
        VENDAS,
        RODAPE_VENDAS,
        CABECALHO_RECEBIMENTOS,
        RECEBIMENTOS,
        RODAPE_RECEBIMENTOS,
        CABECALHO_SALDO,
        SALDO,
        RODAPE_SALDO,

        ETIQUETA_1,
        ETIQUETA_2,
        ETIQUETA_3,
        ETIQUETA_4,
        ETIQUETA_5,
        ETIQUETA_6,
        ETIQUETA_7,
        ETIQUETA_8,
        ETIQUETA_9,
        ETIQUETA_10,

        CABECALHO_DEVOLUCAO,
        CABECALHO_DEVOLUCAO_ITEM,
        DEVOLUCAO_ITEM,
        GERAL,
        PEDIDO,
        CABECALHO_PEDIDO}


    public Integer getId()
    {
        return Id.get();
    }

    public void setId(Integer Id)
    {
        this.Id.set(Id);
    }


    public Layout getLayout()
    {
        return Layout.get();
    }

    public void setLayout(Layout Layout)
    {
        this.Layout.set(Layout);
    }
    public Integer getLayoutInteger()
    {
        // Returns the layout's id, treating an id of 0 as no layout and returning null in that
        // case.
        if(Layout != null && Layout.get().getId().intValue() != 0)
        {
            return ((Layout.get()).getId());
        }
        else
        {
            return ( null );
        }
    }
    /**
     * Loads the given id into the Layout object already held instead of replacing it. A null id
     * leaves it unchanged, and a load failure is printed and otherwise ignored, leaving the object
     * as LoadDB left it.
     */
    public void setLayoutInteger(Integer layoutId)
    {
        if (layoutId != null)
        {
            try
            {
                Layout.get().LoadDB(layoutId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public LayoutItemSecao getSecao()
    {
        return Secao.get();
    }

    public void setSecao(LayoutItemSecao Secao)
    {
        this.Secao.set(Secao);
    }

    public Integer getSecaoInteger()
    {
        // Ordinal of the enum constant; for example, ITENS gives 2.
        return (Secao.get()).ordinal();
    }
    public void setSecaoInteger(Integer secaoId)
    {
        // Inverse of getSecaoInteger, so 2 gives ITENS. A null id, or one outside 0 to
        // values().length - 1, throws.
        this.Secao.set(LayoutItemSecao.values()[secaoId]);
    }

    public Integer getOrdem()
    {
        return Ordem.get();
    }

    public void setOrdem(Integer Ordem)
    {
        this.Ordem.set(Ordem);
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id;
   @ORMField(FieldName = "fk_layout", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Layout> Layout;
    @ORMField(FieldName = "secao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<LayoutItemSecao> Secao;
    @ORMField(FieldName = "ordem", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Ordem;


    /**
     * Defaults are id 0, a new Layout, section CABECALHO and order 0, so the getters never return
     * a null field wrapper.
     */
    public LayoutOrdem()
    {

        Id = new TrackableField<>(0);
        Layout = new TrackableField<>(new Layout());
        Secao = new TrackableField<>(LayoutItemSecao.CABECALHO);
        Ordem = new TrackableField<>(0);
    }



}
