/*
 * Holds one address record whose annotated TrackableField members map to the columns of
 * cadastro_endereco, with getters and setters over each field. Integer adapter methods turn the
 * enum and foreign-key fields into stored integers and back, using enum ordinals or loaded Paises
 * and UFMunicipioIBGE objects. Validation runs only in BROWSING state: it requires description and
 * CEP for ENTREGA addresses and then fills WhatsApp from the other phone numbers. The foreign-key
 * setters clear the field and log on a failed lookup, and rethrow unless the state is LOADING.
 * setCep keeps only digits and can call an OnChangeCEP listener for a new record.
 */
package melbeTec.model.geral;

import android.database.Cursor;
import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMField.BaseDadosFieldTipo;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;
import futura.android.util.br.FuncoesUteis;

@ORMTable(TableName = "cadastro_endereco")
public class CadastroEndereco extends BaseCadastro {

	// 0 - Fatura
	// 1 - Cobrança
	// 2 - Entrega
	// 3 - Emprego
	public enum CadastroEnderecoTipo {FATURA, COBRANCA, ENTREGA, EMPREGO, PRESTACAO_SERVICO};
	/**
	 * getCelular_operadoraInteger and getFone_outro_operadoraInteger store the ordinal of these
	 * values, so reordering or inserting constants changes the meaning of integers already saved.
	 */
	public enum CadastroEnderecoFoneOperadora {OUTRO, VIVO, CLARO, TIM, OI, NEXTEL};
	/**
	 * getUfInteger and setUfInteger work on positions in this list; for example SP is index 24 and
	 * EX is index 27.
	 */
	public enum CadastroEnderecoUF {AC, AL, AP, AM, BA, CE, DF, ES, GO, MA, MT, MS, MG, PA, PB, PR, PE, PI, RJ, RN, RS, RO, RR, SC, SP, SE, TO, EX};
	
	/**
	 * Starts at 0, and setCep treats an Id of 0 as a record not yet saved.
	 */
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id;
	
	/**
	 * Starts as null, unlike the other integer fields, which start at 0.
	 */
	@ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Fk_cadastro;
	
	@ORMField(FieldName = "descricao", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao;
	
	/**
	 * Saved as an ENUM column; getTipo_enderecoInteger exposes its ordinal, where
	 * PRESTACAO_SERVICO is 4.
	 */
	@ORMField(FieldName = "tipo_endereco", Tipo = BaseDadosFieldTipo.ENUM)
	TrackableField<CadastroEnderecoTipo> Tipo_endereco;
	
	/**
	 * The size of 8 matches the 8-digit length that setCep checks before it calls the listener.
	 */
	@ORMField(FieldName = "cep", Tamanho = 8, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Cep;
	
	@ORMField(FieldName = "tipo", Tamanho = 25, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Tipo;	

	@ORMField(FieldName = "logradouro", Tamanho = 70, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Logradouro;
	
	@ORMField(FieldName = "numero", Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Numero;
	
	@ORMField(FieldName = "complemento", Tamanho = 30, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Complemento;

	@ORMField(FieldName = "bairro", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Bairro;
	
	@ORMField(FieldName = "cidade", Tamanho = 50, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Cidade;

	/**
	 * Holds the state code as text; getUfInteger and setUfInteger convert it through
	 * CadastroEnderecoUF.
	 */
	@ORMField(FieldName = "uf", Tamanho = 2, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Uf;

	@ORMField(FieldName = "pais", Tamanho = 25, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Pais;
	
	@ORMField(FieldName = "fone", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Fone;
	
	@ORMField(FieldName = "fax", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Fax;
	
	@ORMField(FieldName = "celular", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Celular;
	
	@ORMField(FieldName = "celular_operadora", Tipo = BaseDadosFieldTipo.ENUM)
	TrackableField<CadastroEnderecoFoneOperadora> Celular_operadora;
	
	@ORMField(FieldName = "ramal", Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Ramal;
	
	@ORMField(FieldName = "contato", Tamanho = 30, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Contato;	

	@ORMField(FieldName = "observacao", Tamanho = 300, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Observacao;
	
	@ORMField(FieldName = "fone_outro", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Fone_outro;		

	@ORMField(FieldName = "fone_outro_operadora", Tipo = BaseDadosFieldTipo.ENUM)
	TrackableField<CadastroEnderecoFoneOperadora> Fone_outro_operadora;		

	@ORMField(FieldName = "contato_email", Tamanho = 100, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Contato_email;
	
	@ORMField(FieldName = "nextel", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
	TrackableField<String> Nextel;

	/**
	 * Starts as null, where most other string fields start as "".
	 */
	@ORMField(FieldName = "codigo_integracao", Tamanho = 80, Tipo = BaseDadosFieldTipo.STRING, CodigoIntegracao = true)
	TrackableField<String> Codigo_Integracao;

	/**
	 * Can be set to null through setTaxaEntrega, so getTaxaEntrega substitutes 0f.
	 */
	@ORMField(FieldName = "taxa_entrega", Tipo = BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> TaxaEntrega;

	/**
	 * The column holds an integer id, but the field holds the loaded UFMunicipioIBGE object; the
	 * ...Integer methods convert between the two.
	 */
	@ORMField(FieldName = "fk_uf_municipio_ibge", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
	TrackableField<UFMunicipioIBGE> MunicipioIBGE;

    /**
     * Same pattern as MunicipioIBGE: an integer column backed by a loaded Paises object.
     */
    @ORMField(FieldName = "fk_paises", ForeignKey = true, Tipo = BaseDadosFieldTipo.INTEGER)
    TrackableField<Paises> Paises;

    /**
     * Left as typed by the user, but filled by copiarCelularToWhatsApp during Validar when it has
     * no digits.
     */
    @ORMField(FieldName = "whatsapp", Tamanho = 15, Tipo = BaseDadosFieldTipo.STRING)
    TrackableField<String> WhatsApp;
	
	/**
	 * Most string fields start as "" rather than null, so trim() calls in Validar and setCep do
	 * not fail on a fresh object; both validation flags start as true and no CEP listener is set.
	 */
	public CadastroEndereco(){
		this.Id = new TrackableField<Integer>(0);
		this.Fk_cadastro = new TrackableField<Integer>(null);
		this.Descricao = new TrackableField<String>("");
		this.Tipo_endereco = new TrackableField<CadastroEnderecoTipo>(CadastroEnderecoTipo.FATURA);
		this.Cep = new TrackableField<String>("");
		this.Tipo = new TrackableField<String>("");
		this.Logradouro = new TrackableField<String>("");
		this.Numero = new TrackableField<Integer>(0);
		this.Complemento = new TrackableField<String>("");
		this.Bairro = new TrackableField<String>("");
		this.Cidade = new TrackableField<String>("");
		this.Uf = new TrackableField<String>("");
		this.Pais = new TrackableField<String>("");
		this.Fone = new TrackableField<String>("");
		this.Fax = new TrackableField<String>("");
		this.Celular = new TrackableField<String>("");
		this.Celular_operadora = new TrackableField<CadastroEnderecoFoneOperadora>(CadastroEnderecoFoneOperadora.OUTRO);
		this.Ramal = new TrackableField<Integer>(0);
		this.Contato = new TrackableField<String>("");
		this.Observacao = new TrackableField<String>("");
		this.Fone_outro = new TrackableField<String>("");
		this.Fone_outro_operadora = new TrackableField<CadastroEnderecoFoneOperadora>(CadastroEnderecoFoneOperadora.OUTRO);
		this.Contato_email = new TrackableField<String>("");
		this.Nextel = new TrackableField<String>("");
		this.Codigo_Integracao = new TrackableField<String>(null);
		this.TaxaEntrega = new TrackableField<Float>(0f);
		this.MunicipioIBGE = new TrackableField<UFMunicipioIBGE>(null);
        this.Paises = new TrackableField<Paises>(null);
        this.WhatsApp = new TrackableField<String>("");
		this.onChangeCEP = null;
		this.mValidarDescricao = true;
		this.mValidarCEP = true;
	}

	/**
	 * Returns 0f instead of null, so callers can do arithmetic on the result without a null check.
	 */
	public Float getTaxaEntrega() {
		if(TaxaEntrega.get() == null)
			return 0f;
		else
			return TaxaEntrega.get();
	}
	public void setTaxaEntrega(Float taxaEntrega) {
		TaxaEntrega.set(taxaEntrega);
	}
	
	/**
	 * Not an ORM field and never saved; it only lets callers turn off the description check in
	 * Validar.
	 */
	private boolean mValidarDescricao;
	public boolean isValidarDescricao() {
		return mValidarDescricao;
	}
	public void setValidarDescricao(boolean validar) {
		mValidarDescricao = validar;
	}

	/**
	 * Not saved either; when false, Validar skips the CEP requirement for ENTREGA addresses.
	 */
	private boolean mValidarCEP;
	public boolean isValidarCEP() {
		return mValidarCEP;
	}
	public void setValidarCEP(boolean validar) {
		mValidarCEP = validar;
	}
	
	/**
	 * Does nothing outside BROWSING state, so the WhatsApp copy is skipped as well. For an ENTREGA
	 * address with Cep "   ", trimming gives "" and ExceptionRes(preencha_cep) is thrown; a FATURA
	 * address skips both checks.
	 */
	@Override
	public void Validar() throws Exception {
		if (getState() != BaseCadastroState.BROWSING)
			return;
				
		// The description is checked before the CEP, so when both are blank the user sees only the
		// description message.
		if (getTipo_endereco() == CadastroEnderecoTipo.ENTREGA){
			if (isValidarDescricao())
				if (this.getDescricao() == null || this.getDescricao().trim().equals(""))
					throw new ExceptionRes(R.string.preencha_descricao);
					
			if (isValidarCEP())
				if (this.getCep() == null || this.getCep().trim().equals(""))
					throw new ExceptionRes(R.string.preencha_cep);				
		}

        // Runs only after the checks pass, because a thrown exception ends the method before this
        // point.
        copiarCelularToWhatsApp();
	}
	
	public Integer getId(){
		return this.Id.get();
	}
	public void setId(Integer Id){
		this.Id.set(Id);
	}
	
	public Integer getFk_cadastroInteger(){
		return this.Fk_cadastro.get();
	}
	public void setFk_cadastroInteger(Integer Fk_cadastro){
		this.Fk_cadastro.set(Fk_cadastro);
	}
	
	public String getDescricao(){
		return this.Descricao.get();
	}
	public void setDescricao(String Descricao){
		this.Descricao.set(Descricao);
	}
	
	public CadastroEnderecoTipo getTipo_endereco(){
		return this.Tipo_endereco.get();
	}
	public void setTipo_endereco(CadastroEnderecoTipo Tipo_endereco){
		this.Tipo_endereco.set(Tipo_endereco);
	}
	
	/**
	 * Requires a non-null Tipo_endereco, since ordinal() is called on the stored value directly.
	 */
	public Integer getTipo_enderecoInteger(){
		return this.Tipo_endereco.get().ordinal();
	}
	/**
	 * Accepts indexes 0 to 4 only; any other value makes the array lookup throw.
	 */
	public void setTipo_enderecoInteger(Integer Tipo_endereco){
		this.Tipo_endereco.set(CadastroEnderecoTipo.values()[Tipo_endereco]);
	}
	
	public String getCep(){
		return this.Cep.get();
	}

    public Paises getPaises(){
        return this.Paises.get();
    }

    public void setPaises(Paises Paises){
        this.Paises.set(Paises);
    }

    /**
     * Returns null when no country is set, so callers can write a null foreign key.
     */
    public Integer getPaisesInteger(){
        if (this.Paises.get() != null)
            return this.Paises.get().getId();
        else
            return null;
    }
    /**
     * Loads the country with the given id. If LoadDB returns false, the thrown ExceptionRes is
     * caught like any other error: the field is cleared, the error is logged, and it is rethrown
     * unless the record is LOADING, so a missing country does not stop a record from loading.
     */
    public void setPaisesInteger(Integer Id) throws Exception{
        try {
            Paises Obj = new Paises();
            if (Obj.LoadDB(Id))
                this.Paises.set(Obj);
            else
                throw new ExceptionRes(R.string.pais_nao_encontrado);
        }
        catch (Exception ex){
            this.Paises.set(null);
            Log.e("Cadastro", "Erro ao carregar Paises", ex);
            if (getState() != BaseCadastroState.LOADING)
                throw ex;
        }
    }

    /**
     * A country object whose id is 0 counts as unset and gives null.
     */
    public String getPaisesDescricao(){
        if (this.Paises.get() != null && this.Paises.get().getId() != 0)
            return this.Paises.get().getDescricao();
        else
            return null;
    }
    /**
     * Finds the country by exact description. When several rows match, order by _id makes the
     * lowest id win. If nothing matches or the row fails to load, the catch block clears the field
     * and rethrows outside LOADING.
     */
    public void setPaisesDescricaoRetorno(String Descricao) throws Exception{
        try {
            Paises Obj = new Paises();

            Cursor c = BaseDados.getInstance().select("select _id from paises where descricao = ?" +
                    "order by _id", new String[] { Descricao });
            try {
            if (c != null && c.moveToFirst()) {
                if (Obj.LoadDB(c.getInt(0)))
                    this.Paises.set(Obj);
                else
                    throw new ExceptionRes(R.string.pais_nao_encontrado);
            }
            else
                throw new ExceptionRes(R.string.pais_nao_encontrado);
            }
            finally {
                // Closes the cursor even when a lookup throws, before the outer catch runs.
                if (c != null)
                    c.close();
            }

        }
        catch (Exception ex){
            this.Paises.set(null);
            Log.e("Cadastro", "Erro ao carregar País", ex);
            if (getState() != BaseCadastroState.LOADING)
                throw ex;
        }
    }
	
	public UFMunicipioIBGE getMunicipioIBGE(){
		return this.MunicipioIBGE.get();
	}
	public void setMunicipioIBGE(UFMunicipioIBGE MunicipioIBGE){
		this.MunicipioIBGE.set(MunicipioIBGE);
	}
	
	/**
	 * Returns null when no municipality is loaded, which keeps the foreign key empty.
	 */
	public Integer getMunicipioIBGEInteger(){
		if (this.MunicipioIBGE.get() != null)
			return this.MunicipioIBGE.get().getId();
		else
			return null;
	}
	/**
	 * Follows the same rule as setPaisesInteger: a failed load clears the field, and the error
	 * reaches the caller only outside LOADING.
	 */
	public void setMunicipioIBGEInteger(Integer Id) throws Exception{
		try {
			UFMunicipioIBGE Obj = new UFMunicipioIBGE();
			if (Obj.LoadDB(Id))
				this.MunicipioIBGE.set(Obj);
			else
				throw new ExceptionRes(R.string.municipio_nao_encontrado);
		}
		catch (Exception ex){
			this.MunicipioIBGE.set(null);
			Log.e("Cadastro", "Erro ao carregar Município", ex);
			if (getState() != BaseCadastroState.LOADING)
				throw ex;
		}
	}
	
	/**
	 * Both the municipality name and UF must match; with duplicates, the row with the lowest _id
	 * is loaded.
	 */
	public void setMunicipioIBGEDescricao(String Municipio, String UF) throws Exception{
		try {
			UFMunicipioIBGE Obj = new UFMunicipioIBGE();
			
			Cursor c = BaseDados.getInstance().select("select _id from uf_municipio_ibge where municipio = ? " +
					"and uf = ? order by _id", new String[] { Municipio, UF });
			try {
			if (c != null && c.moveToFirst()) {
				if (Obj.LoadDB(c.getInt(0)))
					this.MunicipioIBGE.set(Obj);
				else
					throw new ExceptionRes(R.string.municipio_nao_encontrado);
			}
			else
				throw new ExceptionRes(R.string.municipio_nao_encontrado);
			}
			finally {
				// The cursor is closed here on every path, including the paths that throw
				// ExceptionRes.
				if (c != null)
					c.close();
			}
			
		}
		catch (Exception ex){
			this.MunicipioIBGE.set(null);
			Log.e("Cadastro", "Erro ao carregar Município", ex);
			if (getState() != BaseCadastroState.LOADING)
				throw ex;
		}
	}
	
	/**
	 * Gives null for both a missing municipality and one whose id is 0.
	 */
	public String getMunicipioIBGEDescricao(){
		if (this.MunicipioIBGE.get() != null && this.MunicipioIBGE.get().getId() != 0)
			return this.MunicipioIBGE.get().getDescricao();
		else
			return null;
	}
	
	/**
	 * The CEP is stored as digits only, so "12345-678" is stored as "12345678".
	 */
	public void setCep(String Cep){
		if (Cep != null)
			Cep = FuncoesUteis.SomenteNumeros(Cep);
		
		this.Cep.set(Cep);
		
		// The listener fires only when all of these hold: an 8-digit CEP, BROWSING state, an
		// unsaved record (Id 0), a blank logradouro and a set listener. A typed logradouro is
		// therefore never replaced on a later CEP change.
		if (Cep != null && Cep.trim().length() == 8 && 
				getState() == BaseCadastroState.BROWSING && getId() == 0)
			if (getLogradouro().trim().equals(""))
				if (getOnChangeCEP() != null)
					getOnChangeCEP().onChange();
	}
	
	public String getTipo(){
		return this.Tipo.get();
	}
	public void setTipo(String Tipo){
		this.Tipo.set(Tipo);
	}
	
	public String getLogradouro(){
		return this.Logradouro.get();
	}
	public void setLogradouro(String Logradouro){
		this.Logradouro.set(Logradouro);
	}
	
	public Integer getNumero(){
		return this.Numero.get();
	}
	public void setNumero(Integer Numero){
		this.Numero.set(Numero);
	}

	public String getComplemento(){
		return this.Complemento.get();
	}
	public void setComplemento(String Complemento){
		this.Complemento.set(Complemento);
	}
	
	public String getBairro(){
		return this.Bairro.get();
	}
	public void setBairro(String Bairro){
		this.Bairro.set(Bairro);
	}	
	
	public String getCidade(){
		return this.Cidade.get();
	}
	public void setCidade(String Cidade){
		this.Cidade.set(Cidade);
	}
	
	public String getUf(){
		return this.Uf.get();
	}
	public void setUf(String Uf){
		this.Uf.set(Uf);
	}

	/**
	 * Compares without regard to case, so "sp" gives 24; null, "" or any unknown code gives null.
	 */
	public Integer getUfInteger(){
		for (int i = 0; i < CadastroEnderecoUF.values().length; i++)
			if (CadastroEnderecoUF.values()[i].toString().equalsIgnoreCase(this.Uf.get()))
				return i;

		return null;
	}
	/**
	 * The reverse of getUfInteger: 24 stores "SP". An index outside 0 to 27 throws.
	 */
	public void setUfInteger(Integer Uf){
		this.Uf.set(CadastroEnderecoUF.values()[Uf].toString());
	}

	public String getPais(){
		return this.Pais.get();
	}
	public void setPais(String Pais){
		this.Pais.set(Pais);
	}
	
	public String getFone(){
		return this.Fone.get();
	}
	public void setFone(String Fone){
		this.Fone.set(Fone);
	}
	
	public String getFax(){
		return this.Fax.get();
	}
	public void setFax(String Fax){
		this.Fax.set(Fax);
	}
	
	public String getCelular(){
		return this.Celular.get();
	}
	public void setCelular(String Celular){
		this.Celular.set(Celular);
	}
	
	public CadastroEnderecoFoneOperadora getCelular_operadora(){
		return this.Celular_operadora.get();
	}
	public void setCelular_operadora(CadastroEnderecoFoneOperadora Celular_operadora){
		this.Celular_operadora.set(Celular_operadora);
	}
	
	/**
	 * Like the other ordinal getters, this requires a non-null operator.
	 */
	public Integer getCelular_operadoraInteger(){
		return this.Celular_operadora.get().ordinal();
	}
	public void setCelular_operadoraInteger(Integer Celular_operadora){
		this.Celular_operadora.set(CadastroEnderecoFoneOperadora.values()[Celular_operadora]);
	}	
	
	public Integer getRamal(){
		return this.Ramal.get();
	}
	public void setRamal(Integer Ramal){
		this.Ramal.set(Ramal);
	}
	
	public String getContato(){
		return this.Contato.get();
	}
	public void setContato(String Contato){
		this.Contato.set(Contato);
	}
	
	public String getObservacao(){
		return this.Observacao.get();
	}
	public void setObservacao(String Observacao){
		this.Observacao.set(Observacao);
	}

    public String getWhatsApp(){
        return this.WhatsApp.get();
    }
    public void setWhatsApp(String WhatsApp){
        this.WhatsApp.set(WhatsApp);
    }
	
	public String getFone_outro(){
		return this.Fone_outro.get();
	}
	public void setFone_outro(String Fone_outro){
		this.Fone_outro.set(Fone_outro);
	}
	
	public CadastroEnderecoFoneOperadora getFone_outro_operadora(){
		return this.Fone_outro_operadora.get();
	}
	public void setFone_outro_operadora(CadastroEnderecoFoneOperadora Fone_outro_operadora){
		this.Fone_outro_operadora.set(Fone_outro_operadora);
	}
	
	public Integer getFone_outro_operadoraInteger(){
		return this.Fone_outro_operadora.get().ordinal();
	}
	/**
	 * The index must be within CadastroEnderecoFoneOperadora, which runs from 0 (OUTRO) to 5.
	 */
	public void setFone_outro_operadoraInteger(Integer Fone_outro_operadora){
		this.Fone_outro_operadora.set(CadastroEnderecoFoneOperadora.values()[Fone_outro_operadora]);
	}
	
	public String getContato_email(){
		return this.Contato_email.get();
	}
	public void setContato_email(String Contato_email){
		this.Contato_email.set(Contato_email);
	}
	
	public String getNextel(){
		return this.Nextel.get();
	}
	public void setNextel(String Nextel){
		this.Nextel.set(Nextel);
	}
	
	/**
	 * Starts as null. setCep checks for null before calling it, so no listener is required.
	 */
	private OnChangeCEP onChangeCEP;
	public OnChangeCEP getOnChangeCEP(){
		return onChangeCEP;
	}
	public void setOnChangeCEP(OnChangeCEP onChangeCEP){
		this.onChangeCEP = onChangeCEP;
	}

	public String getCodigo_Integracao() {
		return Codigo_Integracao.get();
	}
	public void setCodigo_Integracao(String codigo_Integracao) {
		Codigo_Integracao.set(codigo_Integracao);
	}
	
	/**
	 * Callback that setCep calls when a complete CEP is entered on a new record with no
	 * logradouro.
	 */
	public interface OnChangeCEP{
		void onChange();
	}

	/**
	 * Each part passes through FuncoesUteis.coalesce, and Numero is turned into a string with null
	 * mapped to "" first. Tipo "Rua", Logradouro "A", Numero 10, Bairro "Centro", Cidade "X" and
	 * Uf "SP" give "Rua A, 10 - Centro, X - SP". The separators are always added, even when parts
	 * are blank.
	 */
	public String getEnderecoCompleto() {
		String endereco = FuncoesUteis.coalesce(this.getTipo()) + " " + FuncoesUteis.coalesce(this.getLogradouro()) + ", " +
				FuncoesUteis.coalesce(this.getNumero() == null ? "" : String.valueOf(this.getNumero())) + " - " +
				FuncoesUteis.coalesce(this.getBairro()) + ", " +
				FuncoesUteis.coalesce(this.getCidade()) + " - " +
				FuncoesUteis.coalesce(this.getUf());

		return endereco;
	}

    /**
     * Acts only when WhatsApp is null or SomenteNumeros of it is "", so a WhatsApp value that has
     * digits is never overwritten. Celular is used if it has digits; otherwise Fone_outro is
     * copied as it is, even when it is null or blank.
     */
    public void copiarCelularToWhatsApp(){
        if (this.getWhatsApp() == null || FuncoesUteis.SomenteNumeros(this.getWhatsApp().trim()).equals("")) {
            if (this.getCelular() != null && !FuncoesUteis.SomenteNumeros(this.getCelular().trim()).equals(""))
                this.setWhatsApp(this.getCelular());
            else
                this.setWhatsApp(this.getFone_outro());
        }
    }
}
