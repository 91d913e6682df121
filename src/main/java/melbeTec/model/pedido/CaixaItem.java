/*
 * Maps one row of the caixa_item table, a single cash-register entry, with every column held in a
 * TrackableField. Foreign keys read as null when they are null or 0. The user and payment-type
 * columns each hold a whole loaded object, and their Integer setters fill that object from the
 * database by id. While the record is in the LOADING state, a failed lookup is logged and
 * swallowed instead of thrown. Changes to the movement direction, and successful payment-type
 * loads, are announced through fieldOnChange so that listeners can validate the new combination. A
 * static helper finds the id of the active cash payment type.
 */
package melbeTec.model.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.geral.Tipos;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.TipoPagamento;
import melbeTec.model.geral.Usuario;

import java.util.Date;

/**
 * Fields are bound to columns by their ORMField annotations; the Integer and enum accessors below
 * are what convert between stored values and model values.
 */
@ORMTable(TableName = "caixa_item")
public class CaixaItem extends BaseCadastro {
    /**
     * History text for an opening-change entry; it fits the 50-character historico column.
     */
    public static final String HISTORICO_TROCO_INICIAL = "TROCO INICIAL";

	/**
	 * Starts at 0 in the constructor until a saved or loaded id replaces it.
	 */
	@ORMField(PrimaryKey = true, FieldName = "_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id;
	
	@ORMField(FieldName = "log", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<Tipos.ChangeLogTipo> LogTipo;
    
    @ORMField(FieldName = "fk_caixa", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_caixa;
    
    @ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Fk_pedido;

    /**
     * Holds a full Usuario object although the column is an INTEGER; getUsuarioInteger exposes
     * only its id.
     */
    @ORMField(FieldName = "fk_usuario", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Usuario> Usuario;

    @ORMField(FieldName = "fk_cartao", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_cartao;
	
	/**
	 * Holds a full TipoPagamento object for an INTEGER column; getTipo on it drives the payment
	 * checks in CaixaMovimento.
	 */
	@ORMField(FieldName = "fk_tipo_pagamento", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<TipoPagamento> TipoPagamento;

    /**
     * The column is named tipo_pagamento but stores the item kind (MOVIMENTO, FECHAMENTO and so
     * on), not the payment type.
     */
    @ORMField(FieldName = "tipo_pagamento", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<TiposComum.TipoCaixaItem> CaixaItemTipo;
    
    /**
     * Direction of the entry; CaixaMovimento sums ENTRADA as positive and every other value as
     * negative.
     */
    @ORMField(FieldName = "entrada_saida", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<TiposCaixa.TipoMovimento> MovimentoTipo;
    
    @ORMField(FieldName = "data_hora", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    private TrackableField<Date> DataHora;
    
    @ORMField(FieldName = "nro_operacao", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> NroOperacao;
	
	@ORMField(FieldName = "historico", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	private TrackableField<String> Historico;
	
	@ORMField(FieldName = "valor", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	private TrackableField<Float> Valor;
	
	@ORMField(CodigoIntegracao = true, FieldName = "codigo_integracao", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	private TrackableField<String> Codigo_Integracao;

    /**
     * Runs the base defaults first, then stamps the current time and marks the entry as an
     * incoming MOVIMENTO. Because setMovimentoTipo is used, change listeners fire here too.
     */
    @Override
	public void SetDefault()
	{
		super.SetDefault();
        setDataHora(FuncoesUteis.getCurrentDate());
        setCaixaItemTipo(TiposComum.TipoCaixaItem.MOVIMENTO);
        setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);
	}

    /**
     * A payment type is required before base validation; an unloaded type with id 0 counts as
     * missing.
     */
    @Override
    public void Validar() throws Exception {
        if(getTipoPagamentoInteger() == null){
            throw new ExceptionRes(R.string.informe_tipo_pagamento);
        }

        super.Validar();
    }

    /**
     * Usuario and TipoPagamento start as empty objects, so their setters can call LoadDB on them
     * without a null check.
     */
    public CaixaItem() {
        super();
        Id = new TrackableField<Integer>(0);
        LogTipo = new TrackableField<Tipos.ChangeLogTipo>(Tipos.ChangeLogTipo.LOGAR);
        Fk_caixa = new TrackableField<Integer>(null);
        Fk_pedido = new TrackableField<Integer>(null);
        Usuario = new TrackableField<Usuario>(new Usuario());
        Fk_cartao = new TrackableField<Integer>(null);
        TipoPagamento = new TrackableField<TipoPagamento>(new TipoPagamento());
        CaixaItemTipo = new TrackableField<TiposComum.TipoCaixaItem>(null);
        MovimentoTipo = new TrackableField<TiposCaixa.TipoMovimento>(null);
        DataHora = new TrackableField<Date>(null);
        NroOperacao = new TrackableField<Integer>(0);
        Historico = new TrackableField<String>(null);
        Valor = new TrackableField<Float>(0f);
        Codigo_Integracao = new TrackableField<String>(null);
	}
	
	public Integer getId() {
		return Id.get();
	}

    public void setId(Integer id) {
        Id.set(id);
    }

    public Tipos.ChangeLogTipo getLogTipo() {
		return LogTipo.get();
	}
	
	public void setLogTipo(Tipos.ChangeLogTipo logTipo) {
		LogTipo.set(logTipo);
	}
	
	/**
	 * Returns the enum's ordinal, the integer form used for storage.
	 */
	public Integer getLogTipoInteger() {
		return LogTipo.get().ordinal();
	}
	
	/**
	 * value must be a valid ordinal of ChangeLogTipo, or the array index throws.
	 */
	public void setLogTipoInteger(Integer value) {
		LogTipo.set(Tipos.ChangeLogTipo.values()[value]);
	}
	
	/**
	 * Null and 0 both mean no linked caixa, and both come back as null.
	 */
	public Integer getFk_caixaInteger() {
		if(Fk_caixa.get() == null || Fk_caixa.get() == 0) return null;
		return Fk_caixa.get();
	}
	
	public void setFk_caixaInteger(Integer value) {
		Fk_caixa.set(value);
	}
	
	public Integer getFk_pedidoInteger() {
		if(Fk_pedido.get() == null || Fk_pedido.get() == 0) return null;
		return Fk_pedido.get();
	}
	
	public void setFk_pedidoInteger(Integer value) {
		Fk_pedido.set(value);
	}

    public Integer getUsuarioInteger() {
        if(Usuario.get() == null || Usuario.get().getId() == 0) return null;
        return Usuario.get().getId();
    }

    /**
     * Loads the user into the held object rather than replacing it. Outside LOADING, an unknown id
     * raises usuario_nao_encontrado; during LOADING the error is only logged, so the record still
     * loads with a missing user.
     */
    public void setUsuarioInteger(Integer value) throws Exception {
        try {
            if(!Usuario.get().LoadDB(value)){
                throw new ExceptionRes(R.string.usuario_nao_encontrado);
            }
        }
        catch (Exception e){
            Log.e("CaixaItem", "LoadUsuario", e);
            if(getState()!= BaseCadastroState.LOADING)
            {
                throw e;
            }
        }
    }

    public String getUsuarioNome() {
        if(Usuario.get() == null || Usuario.get().getId() == 0) return null;
        return Usuario.get().getNome();
    }

    public Integer getFk_cartaoInteger() {
        if(Fk_cartao.get() == null || Fk_cartao.get() == 0) return null;
        return Fk_cartao.get();
    }

    public void setFk_cartaoInteger(Integer value) {
        Fk_cartao.set(value);
    }

    /**
     * Null when no payment type is loaded; Validar relies on this.
     */
    public Integer getTipoPagamentoInteger() {
        if(TipoPagamento.get() == null || TipoPagamento.get().getId() == 0) return null;
        return TipoPagamento.get().getId();
    }

    /**
     * A null value reloads the held object with id 0 and returns before fieldOnChange, so clearing
     * the type notifies no listener. Any other value must exist in the database, and listeners are
     * told only after a successful load.
     */
    public void setTipoPagamentoInteger(Integer value) throws Exception {
        try {
            if(value == null) {
                TipoPagamento.get().LoadDB(0);
                return;
            }

            if(!TipoPagamento.get().LoadDB(value)){
                throw new ExceptionRes(R.string.tipo_pagamento_nao_encontrado);
            }
            // Fires after the load so that listeners such as validarTipoPagamento read the new
            // type, not the old one.
            fieldOnChange("fk_tipo_pagamento",TipoPagamento.get());

        }
        catch (Exception e){
            Log.e("CaixaItem", "LoadTipoPagamento", e);
            // During LOADING the failure is swallowed, as in setUsuarioInteger.
            if(getState()!= BaseCadastroState.LOADING){
                throw e;
            }
        }
    }

    public String getTipoPagamentoDescricao() {
        if(TipoPagamento.get() == null || TipoPagamento.get().getId() == 0) return null;
        return TipoPagamento.get().getDescricao();
    }

    public melbeTec.model.geral.TipoPagamento getTipoPagamento(){
        return TipoPagamento.get();
    }

    /**
     * Unlike setMovimentoTipo, setting the item kind fires no change event.
     */
    public TiposComum.TipoCaixaItem getCaixaItemTipo() {
        return CaixaItemTipo.get();
    }

    public void setCaixaItemTipo(TiposComum.TipoCaixaItem value) {
        CaixaItemTipo.set(value);
    }

    /**
     * Ordinal form of the item kind, used in place of the enum value for storage.
     */
    public Integer getCaixaItemTipoInteger() {
        return CaixaItemTipo.get().ordinal();
    }

    public void setCaixaItemTipoInteger(Integer value) {
        CaixaItemTipo.set(TiposComum.TipoCaixaItem.values()[value]);
    }

    public TiposCaixa.TipoMovimento getMovimentoTipo() {
        return MovimentoTipo.get();
    }

    /**
     * Notifies listeners under the column name entrada_saida so that a change of direction
     * revalidates the payment type.
     */
    public void setMovimentoTipo(TiposCaixa.TipoMovimento value) {
        MovimentoTipo.set(value);
        fieldOnChange("entrada_saida", MovimentoTipo.get());
    }

    public Integer getMovimentoTipoInteger() {
        return MovimentoTipo.get().ordinal();
    }

    /**
     * Same as setMovimentoTipo, but from an ordinal; out-of-range values throw.
     */
    public void setMovimentoTipoInteger(Integer value) {
        MovimentoTipo.set(TiposCaixa.TipoMovimento.values()[value]);
        fieldOnChange("entrada_saida", MovimentoTipo.get());
    }

    public Date getDataHora() {
		return DataHora.get();
	}
	
	public void setDataHora(Date value) {
		DataHora.set(value);
	}

    public Integer getNroOperacao() {
        return NroOperacao.get();
    }

    public void setNroOperacao(Integer nroOperacao) {
        this.NroOperacao.set(nroOperacao);
    }
	
	public String getHistorico() {
		return Historico.get();
	}
	
	public void setHistorico(String historico) {
		Historico.set(historico);
	}
	
	public Float getValor() {
		return Valor.get();
	}
	
	public void setValor(Float value) throws Exception{
        Valor.set(value);
	}
	
	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}
	
	public void setCodigo_Integracao(String codigo_Integracao) {
		Codigo_Integracao.set(codigo_Integracao);
	}

    /**
     * Looks up the _id of the tipo_pagamento row whose tipo equals the DINHEIRO ordinal, limited
     * to rows with venda_utiliza = 'S' and an active status.
     */
    public static Integer getTipoPagamentoDinheiro() throws Exception{
        String retorno = BaseDados.getInstance().getLoockup(String.valueOf(TiposComum.TipoPgto.DINHEIRO.ordinal()), "tipo_pagamento", "tipo","_id",
                "venda_utiliza = 'S' and status = "  +  String.valueOf(melbeTec.model.geral.TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal()));

        // A null or blank result means no usable cash type exists; a non-numeric result would make
        // Integer.valueOf throw.
        if(retorno == null || retorno.trim().equals("")){
            throw new ExceptionRes(R.string.troco_inicial_dinheiro_nao_encontrado);
        }
        return Integer.valueOf(retorno);
    }
}
