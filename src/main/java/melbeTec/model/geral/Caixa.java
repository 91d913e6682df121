/*
 * Maps a cash register session to the "caixa" table through the ORM annotations, storing company,
 * terminal, opening and closing users, opening and closing timestamps, and an integration code.
 * Each foreign key is held as a loaded object inside a TrackableField. The Integer getters and
 * setters turn that object into a stored id and back by calling LoadDB. The company and terminal
 * setters reject unknown ids, and the company setter also rejects inactive ones, but only when the
 * record's state is not LOADING. The cash items are kept only in memory, in a list beside the
 * mapped fields.
 */
package melbeTec.model.geral;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.pedido.CaixaItem;

import java.util.ArrayList;
import java.util.Date;

@ORMTable(TableName = "caixa")
public class Caixa extends BaseCadastro {

	
	public Caixa() {
		
	}
	
	/**
	 * Starts as null rather than 0, so a new session has no key until one is set.
	 */
	@ORMField(FieldName="_id", PrimaryKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<Integer>(null);
	public Integer getId() { return this.Id.get(); }
	public void setId(Integer value) { this.Id.set(value);}
	
	@ORMField(FieldName="fk_empresa", ForeignKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
	public Integer getEmpresaInteger() { 
		// An id of 0 counts as "no company" and is returned as null, so callers never get 0 as a
		// foreign key.
		return (this.Empresa.get() != null && this.Empresa.get().getId() != 0 ? this.Empresa.get().getId() : null);
	}
    /**
     * Loads the company into the existing object. It fails with empresa_nao_encontrada if LoadDB
     * returns false, or if the company lacks chk_empresa or is not ATIVO. While the state is
     * LOADING the status check is skipped and any error is only logged, so rows that already
     * reference an inactive company still load.
     */
    public void setEmpresaInteger(Integer value) throws Exception { 
    	try {
    		if (! this.Empresa.get().LoadDB(value)) throw new ExceptionRes(R.string.empresa_nao_encontrada); ;
    		if ((!this.Empresa.get().getChk_empresa() || this.Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) &&  this.getState() != BaseCadastroState.LOADING) { 
    			// Loads id 0 over the rejected company before throwing, instead of leaving it in
    			// the field.
    			this.Empresa.get().LoadDB(0);
    			throw new ExceptionRes(R.string.empresa_nao_encontrada);
    		}
    	} catch (Exception erro) {
    		Log.e("Caixa", "LoadEmpresa", erro);
    		// Outside LOADING the caller must see the failure.
    		if (this.getState() != BaseCadastroState.LOADING) throw erro;
    	}
    }
    public String getEmpresaFantasia() { 
    	return (this.Empresa.get() != null && this.Empresa.get().getId() != 0 ? this.Empresa.get().getFantasia() : null);
    }
	
    @ORMField(FieldName="fk_terminal", ForeignKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<Terminal> Terminal = new TrackableField<Terminal>(new Terminal());
	public Integer getTerminalInteger() { 
		return (this.Terminal.get() != null && this.Terminal.get().getId() != 0 ? this.Terminal.get().getId() : null);
	}
    public void setTerminalInteger(Integer value) throws Exception { 
    	try {
    		// Only checks that the terminal exists; unlike the company, its status is not checked.
    		if (! this.Terminal.get().LoadDB(value)) throw new ExceptionRes(R.string.terminal_nao_encontrado) ;
    	} catch (Exception erro) {
    		Log.e("Caixa", "LoadTerminal", erro);
    		if (this.getState() != BaseCadastroState.LOADING) throw erro;
    	}
    }
    
    public Integer getCodTerminal() { 
		// Returns the terminal's own code, not its id, and null when no terminal is loaded.
		return (this.Terminal.get() != null && this.Terminal.get().getId() != 0 ? this.Terminal.get().getCodTerminal() : null);
	}
	
    @ORMField(FieldName="fk_abertura_usuario", ForeignKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<Usuario> UsuarioAbertura = new TrackableField<Usuario>(new Usuario());
	public Integer getUsuarioAberturaInteger() { 
		return (this.UsuarioAbertura.get() != null && this.UsuarioAbertura.get().getId() != 0 ? this.UsuarioAbertura.get().getId() : null);
	}
    /**
     * Unlike the company and terminal setters, this ignores LoadDB's result and swallows every
     * exception in any state, so an unknown user id fails silently.
     */
    public void setUsuarioAberturaInteger(Integer value) { 
    	try {
    		this.UsuarioAbertura.get().LoadDB(value);
    	} catch (Exception erro) {
    		Log.e("Caixa", "LoadUsuarioAbertura", erro);
    	}
    }
    public String getUsuarioAberturaNome() { 
    	return (this.UsuarioAbertura.get() != null && this.UsuarioAbertura.get().getId() != 0 ? this.UsuarioAbertura.get().getNome() : null);
    }	
    
    @ORMField(FieldName="fk_fechamento_usuario", ForeignKey=true, Tipo=BaseDadosFieldTipo.INTEGER)
	private TrackableField<Usuario> UsuarioFechamento = new TrackableField<Usuario>(new Usuario());
	public Integer getUsuarioFechamentoInteger() { 
		return (this.UsuarioFechamento.get() != null && this.UsuarioFechamento.get().getId() != 0 ? this.UsuarioFechamento.get().getId() : null);
	}

    /**
     * Same silent behaviour as the opening user setter.
     */
    public void setUsuarioFechamentoInteger(Integer value) { 
    	try {
    		this.UsuarioFechamento.get().LoadDB(value);
    	} catch (Exception erro) {
    		Log.e("Caixa", "LoadUsuarioFechamento", erro);
    	}
    }
    public String getUsuarioFechamentoNome() { 
    	return (this.UsuarioFechamento.get() != null && this.UsuarioFechamento.get().getId() != 0 ? this.UsuarioFechamento.get().getNome() : null);
    }    
	
	/**
	 * Null until set; the ORM stores it as DATETIME.
	 */
	@ORMField(FieldName="abertura_data_hora", Tipo=BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> Data_hora_abertura = new TrackableField<Date>(null);
	public Date getData_hora_abertura() {return this.Data_hora_abertura.get();}
	public void setData_hora_abertura(Date value) { this.Data_hora_abertura.set(value); }
	
	@ORMField(FieldName="fechamento_data_hora", Tipo=BaseDadosFieldTipo.DATETIME)
	private TrackableField<Date> Data_hora_fechamento = new TrackableField<Date>(null);
	public Date getData_hora_fechamento() {return this.Data_hora_fechamento.get();}
	public void setData_hora_fechamento(Date value) { this.Data_hora_fechamento.set(value); }
	
	/**
	 * Marked as the integration code column, limited to 80 characters.
	 */
	@ORMField(CodigoIntegracao=true, FieldName="codigo_integracao", Tamanho=80, Tipo=BaseDadosFieldTipo.STRING)
	private TrackableField<String> Codigo_Integracao = new TrackableField<String>(null);
	public String getCodigo_Integracao() { return this.Codigo_Integracao.get(); }
	public void setCodigo_Integracao(String value) {this.Codigo_Integracao.set(value);}
	
	/**
	 * Not annotated, so the ORM does not persist it. The getter returns this same list, so changes
	 * made by callers affect the session directly.
	 */
	private final ArrayList<CaixaItem> mCaixaItens = new ArrayList<CaixaItem>();
	public ArrayList<CaixaItem> getCaixaItens(){ return mCaixaItens; } 
	public void addCaixaItem(CaixaItem item){ this.mCaixaItens.add(item); } 

	
}
