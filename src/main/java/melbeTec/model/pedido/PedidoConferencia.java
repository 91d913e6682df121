/*
 * Maps an order row of the pedido table for stock conference: the annotated trackable fields are
 * the persisted columns, while the item list stays in memory only. Validation first runs the base
 * class checks, then requires every item's count to equal its quantity. The company setter checks
 * that the loaded cadastro is an active company, but while the record is in the LOADING state it
 * logs failures instead of throwing. The observation text is not a mapped field and is read
 * straight from the database on each call.
 */
package melbeTec.model.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.syrotix.lib.tipo.TiposPedido;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.CadastroLoockup;

import java.util.ArrayList;

@ORMTable(TableName = "pedido")
public class PedidoConferencia extends BaseCadastro {

	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<>(0);

	@ORMField(FieldName = "nro_pedido", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 20)
	private TrackableField<String> NroPedido = new TrackableField<>("");

	@ORMField(FieldName = "situacao", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<TiposPedido.PedidoSituacao> Situacao = new TrackableField<>(TiposPedido.PedidoSituacao.NAO_CONFERIDO);

	@ORMField(FieldName = "fk_empresa", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	protected TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());

	/**
	 * Conference items, filled through addItem and checked by validarContagem; this list is not
	 * annotated, so it is not a mapped column.
	 */
	private ArrayList<PedidoConferenciaItem> mItens = new ArrayList<>();

	public Integer getId() {
		return Id.get();
	}

	public void setId(Integer itemID) {
		Id.set(itemID);
	}

	public String getNroPedido() {
		return NroPedido.get();
	}

	public void setNroPedido(String nroPedido) {
		NroPedido.set(nroPedido);
	}

	public TiposPedido.PedidoSituacao getSituacao() {
		return Situacao.get();
	}

	public void setSituacao(TiposPedido.PedidoSituacao Situacao) {
		this.Situacao.set(Situacao);
	}

	public Integer getSituacaoInteger() {
		return Situacao.get().ordinal();
	}

	public void setSituacaoInteger(Integer value) {
		// The integer is used as an ordinal index, so a value outside the enum range throws
		// ArrayIndexOutOfBoundsException.
		Situacao.set(TiposPedido.PedidoSituacao.values()[value]);
	}

	public Integer getEmpresaInteger(){

		// No company or a company id of 0 is reported as null.
		if(Empresa.get() == null || Empresa.get().getId() == 0)
			return null;

		return Empresa.get().getId();

	}

	public void setEmpresaInteger(Integer empresaId) throws Exception{

		try{

			if(!Empresa.get().LoadDB(empresaId))
				throw new ExceptionRes(R.string.empresa_nao_encontrada);

			// A non-company or inactive cadastro is reset to id 0 and rejected, except while
			// loading, so stored orders still load.
			if(	(!Empresa.get().getChk_empresa() || Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) && 
					getState() != BaseCadastro.BaseCadastroState.LOADING) {

				Empresa.get().LoadDB(0);

				throw new ExceptionRes(R.string.empresa_nao_encontrada);

			}

		}catch(Exception e){

			Log.e("Reposicao", "LoadEmpresa", e);

			// During LOADING, any error is only logged, so reading a stored order never fails on
			// its company.
			if(getState() != BaseCadastro.BaseCadastroState.LOADING)
				throw e;

		}

	}

	public String getObservacao() {

		// An unsaved order (id 0 or less) has no row to read, so it returns an empty string;
		// lookup errors also return an empty string.
		if ( getId() > 0) {

			try {

				return BaseDados.getInstance().getLoockup(getId().toString(), "PEDIDO", "_ID", "OBSERVACAO", "");

			} catch ( Exception e ) {

				Log.e(this.getClass().getSimpleName(), e.getMessage());
				return "";

			}

		} else return "";

	}

	public PedidoConferencia() {

	}

	public void limparItens() {

		mItens.clear();

	}

	public int getItemCount(){

		return mItens.size();

	}

	public void addItem(PedidoConferenciaItem item){

		mItens.add(item);

	}

	public PedidoConferenciaItem getItem(int position){

		return mItens.get(position);

	}

	public int indexOfItem(PedidoConferenciaItem item){

		return mItens.indexOf(item);

	}

	@Override
	public void Validar() throws Exception {

		super.Validar();

		validarContagem();

	}

	/**
	 * Stops at the first item whose count differs from its quantity; an empty list passes.
	 */
	private void validarContagem() throws Exception{

		for(int i = 0; i < mItens.size(); i++){

			if(mItens.get(i).getContagem() != mItens.get(i).getQuantidade())

				throw new ExceptionRes(R.string.produtos_contagem_invalida);

		}

	}

}
