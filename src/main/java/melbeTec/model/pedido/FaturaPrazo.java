package melbeTec.model.pedido;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "fatura_prazo")
public class FaturaPrazo extends BaseCadastro {
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	TrackableField<Integer> Id = new TrackableField<Integer>(0);

	@ORMField(FieldName = "descricao", Tamanho = 50, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	TrackableField<String> Descricao = new TrackableField<String>("");
	
	@ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<FaturaPrazoStatus> Status = new TrackableField<FaturaPrazoStatus>(FaturaPrazoStatus.ATIVO);

	@ORMField(FieldName = "tipo_conta", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	TrackableField<FaturaPrazoTipoConta> TipoConta = new TrackableField<FaturaPrazoTipoConta>(FaturaPrazoTipoConta.TODOS);
	
	@ORMField(FieldName = "valor_minimo", Tipo = ORMField.BaseDadosFieldTipo.FLOAT)
	TrackableField<Float> ValorMinimo = new TrackableField<Float>(0.0f);

	public enum FaturaPrazoStatus {
		ATIVO, INATIVO
	}

	public enum FaturaPrazoTipoConta {
		TODOS, PAGAR, RECEBER
	}

	public Integer getId() {
		return Id.get();
	}
	
	public void setId(Integer id) {
		Id.set(id);
	}

	public String getDescricao() {
		return Descricao.get();
	}

	public void setDescricao(String descricao) {
		Descricao.set(descricao);
	}

	public FaturaPrazoStatus getStatus() {
		return Status.get();
	}

	public void setStatus(FaturaPrazoStatus status) {
		Status.set(status);
	}

	/**
	 * Returns the enum's position, so ATIVO gives 0 and INATIVO gives 1.
	 */
	public Integer getStatusInteger() {
		return Status.get().ordinal();
	}
	
	/**
	 * An index outside 0 to 1 throws ArrayIndexOutOfBoundsException, and a null index throws on
	 * unboxing.
	 */
	public void setStatusInteger(Integer index) {
		Status.set(FaturaPrazoStatus.values()[index]);
	}
	
	/**
	 * Returns a primitive float, so a null stored value would throw on unboxing.
	 */
	public float getValorMinimo() {
		return ValorMinimo.get();
	}

	public void setValorMinimo(float valor) {
		ValorMinimo.set(valor);
	}

	public FaturaPrazoTipoConta getTipoConta() {
		return TipoConta.get();
	}
	
	public void setTipoConta(FaturaPrazoTipoConta conta) {
		TipoConta.set(conta);
	}
	
	public Integer getTipoContaInteger() {
		return TipoConta.get().ordinal();
	}
	
	public void setTipoContaInteger(Integer index) {
		TipoConta.set(FaturaPrazoTipoConta.values()[index]);
	}
}
