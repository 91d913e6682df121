/*
 * Maps rows of tipo_pagamento to an object whose columns are each held in an annotated
 * TrackableField behind plain getters and setters. The enum columns also have Integer accessors
 * that convert through ordinal positions, which is also how the list query builds its status
 * filter. The static loaders fill instances through the inherited LoadDB by primary key, and the
 * list loader first selects active ids and then loads each one.
 */
package melbeTec.model.geral;

import android.database.Cursor;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.ArrayList;
import java.util.List;

@ORMTable(TableName = "tipo_pagamento")
public class TipoPagamento extends BaseCadastro {
	@ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
	private TrackableField<Integer> Id = new TrackableField<>(null);

	@ORMField(FieldName = "descricao", Tamanho = 120, Tipo = ORMField.BaseDadosFieldTipo.STRING)
	private TrackableField<String> Descricao = new TrackableField<>(null);

	@ORMField(FieldName = "tipo", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<TiposComum.TipoPgto> Tipo = new TrackableField<>(null);

	@ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
	private TrackableField<TipoPagamentoStatus> Status = new TrackableField<>(null);

	/**
	 * VendaCadastra starts as false, while the other columns start null.
	 */
	@ORMField(FieldName = "venda_cadastra", Tipo = ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
	private TrackableField<Boolean> VendaCadastra = new TrackableField<>(false);

	/**
	 * Stored as ordinals, so ATIVO is 0 and INATIVO is 1, and this order must not change.
	 */
	public enum TipoPagamentoStatus {
		ATIVO, INATIVO
	}

	public TipoPagamento() {
		super();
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

	public TiposComum.TipoPgto getTipo() {
		return Tipo.get();
	}

	public void setTipo(TiposComum.TipoPgto tipo) {
		Tipo.set(tipo);
	}

	/**
	 * Tipo must be set first, because the ordinal is read with no null check.
	 */
	public Integer getTipoInteger() {
		return Tipo.get().ordinal();
	}

	/**
	 * arg indexes values() directly, so a null or out-of-range value throws.
	 */
	public void setTipoInteger(Integer arg) {
		Tipo.set(TiposComum.TipoPgto.values()[arg]);
	}

	public Boolean getVendaCadastra() {
		return VendaCadastra.get();
	}

	public void setVendaCadastra(Boolean vendaCadastra) {
		VendaCadastra.set(vendaCadastra);
	}

	public TipoPagamentoStatus getStatus() {
		return Status.get();
	}

	public void setStatus(TipoPagamentoStatus status) {
		Status.set(status);
	}

	/**
	 * A null arg leaves the current status unchanged; for example, 1 sets INATIVO.
	 */
	public void setStatusInteger(Integer arg) {
		if (arg != null) {
			setStatus(TipoPagamentoStatus.values()[arg]);
		}
	}

	public Integer getStatusInteger() {
		if (Status.get() != null) {
			return Status.get().ordinal();
		}
		return null;
	}

	/**
	 * Throws a resource-backed exception when LoadDB finds no row, so callers never receive an
	 * empty instance.
	 */
	public static TipoPagamento loadTipoPagamento(int id) throws Exception {
		TipoPagamento tipoPagamento = new TipoPagamento();
		if (!tipoPagamento.LoadDB(id)) {
			throw new ExceptionRes(R.string.forma_pagamento_nao_encontrada);
		}
		return tipoPagamento;
	}

	public static List<TipoPagamento> loadTiposPagamentos() throws Exception {
		List<TipoPagamento> tiposPagamentos = new ArrayList<>();

		// The filter value is the ATIVO ordinal as text, "0", so only active rows are listed, in
		// id order.
		Cursor cursor = BaseDados.getInstance().select("select _id from tipo_pagamento where status = ? order by _id", new String[] { String.valueOf(TipoPagamentoStatus.ATIVO.ordinal()) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Each id is loaded by a separate query, and an exception on any row stops the
				// whole list.
				tiposPagamentos.add(TipoPagamento.loadTipoPagamento(cursor.getInt(0)));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return tiposPagamentos;
	}
}
