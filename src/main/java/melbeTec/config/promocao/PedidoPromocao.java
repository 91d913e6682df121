/*
 * Promotion record mapped by ORM annotations onto the pedido_promocao table, with each column held
 * in a TrackableField that starts from a default value. The accessors read and write those fields.
 * The company is kept as a lookup object loaded by id and checked to be an active, flagged
 * company, except while the record is in the LOADING state. Equality and hashing use only the id,
 * and status converts to and from its enum ordinal.
 */
package melbeTec.config.promocao;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.CadastroLoockup;

import java.util.Date;

@ORMTable(TableName = "pedido_promocao")
public class PedidoPromocao extends BaseCadastro
{
    /**
     * An id of 0 marks a record that has not been saved. equals treats it as equal only to itself.
     */
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER) TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM) TrackableField<PedidoPromocaoStatus> Status = new TrackableField<PedidoPromocaoStatus>(PedidoPromocaoStatus.Ativo);
    @ORMField(FieldName = "descricao", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 80) TrackableField<String> descricao = new TrackableField<String>(null);
    @ORMField(FieldName = "data_cadastro", Tipo = ORMField.BaseDadosFieldTipo.DATE) protected TrackableField<Date> DataCadastro = new TrackableField<Date>(null);
    /**
     * Holds a lookup object rather than the raw key. setEmpresaInteger fills it, and
     * getEmpresaInteger reduces it back to an id.
     */
    @ORMField(FieldName = "fk_empresa", Tipo = ORMField.BaseDadosFieldTipo.INTEGER, ForeignKey = true) protected TrackableField<CadastroLoockup> Empresa = new TrackableField<CadastroLoockup>(new CadastroLoockup());
    @ORMField(FieldName = "data_inicial", Tipo = ORMField.BaseDadosFieldTipo.DATE) protected TrackableField<Date> DataInicial = new TrackableField<Date>(null);
    @ORMField(FieldName = "data_final", Tipo = ORMField.BaseDadosFieldTipo.DATE) protected TrackableField<Date> DataFinal = new TrackableField<Date>(null);


    @ORMField(FieldName = "foto", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 100) TrackableField<String> Foto = new TrackableField<String>(null);
    @ORMField(FieldName = "foto_low", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 100) TrackableField<String> FotoLow = new TrackableField<String>(null);
    @ORMField(FieldName = "foto_extensao", Tipo = ORMField.BaseDadosFieldTipo.STRING, Tamanho = 5) TrackableField<String> FotoExtensao = new TrackableField<String>(null);

    public Integer getId() {
        return this.Id.get();
    }

    public void setId(Integer pId) {
        this.Id.set(pId);
    }

    public PedidoPromocaoStatus getStatus() {
        return this.Status.get();
    }

    public void setStatus(PedidoPromocaoStatus pStatus) {
        this.Status.set(pStatus);
    }

    public String getDescricao() {
        return this.descricao.get();
    }

    public void setDescricao(String pDescricao) {
        this.descricao.set(pDescricao);
    }

    public Date getDataCadastro() { return DataCadastro.get();}

    public void setDataCadastro(Date pDataCadastro) { DataCadastro.set(pDataCadastro);}

    /**
     * Loads the company by id and throws ExceptionRes when it is missing, not flagged as empresa,
     * or not ATIVO. In the inactive case the lookup is reset by loading id 0 before throwing.
     * While the record is LOADING, every such error is only logged, so stored records still load
     * after their company changes.
     */
    public void setEmpresaInteger(Integer pEmpresaId) throws Exception
    {
        try
        {
            if (!Empresa.get().LoadDB(pEmpresaId))
                throw new ExceptionRes(R.string.empresa_nao_encontrada);
            if (Empresa.get().getChk_empresa() == false
                    || Empresa.get().getStatus() != TiposCadastro.CadastroStatus.ATIVO) {
                if (getState() != BaseCadastroState.LOADING) {
                    Empresa.get().LoadDB(0);
                    throw new ExceptionRes(R.string.empresa_nao_encontrada);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("Pedido", "LoadEmpresa", ex);
            if (getState() != BaseCadastroState.LOADING)
                throw ex;
        }
    }

    /**
     * Returns null instead of 0 when no company is set, so callers can store an empty foreign key.
     */
    public Integer getEmpresaInteger() {
        if (Empresa.get() == null || Empresa.get().getId() == 0)
            return null;
        else
            return Empresa.get().getId();
    }

    public Date getDataInicial() { return DataInicial.get();}

    public void setDataInicial(Date pDataInicial) { DataInicial.set(pDataInicial);}

    public Date getDataFinal() { return DataFinal.get();}

    public void setDataFinal(Date pDataFinal) { DataFinal.set(pDataFinal);}

    public String getFoto() {
        return this.Foto.get();
    }

    public void setFoto(String pFoto) {
        this.Foto.set(pFoto);
    }

    public String getFotoLow() {
        return this.FotoLow.get();
    }

    public void setFotoLow(String pFotoLow) {
        this.FotoLow.set(pFotoLow);
    }

    public String getFotoExtensao() {
        return this.FotoExtensao.get();
    }

    public void setFotoExtensao(String pFotoExtensao) {
        this.FotoExtensao.set(pFotoExtensao);
    }

    /**
     * Uses the enum ordinal: Ativo is 0 and Inativo is 1. setStatusInteger does the reverse, and a
     * null or out-of-range number throws.
     */
    public Integer getStatusInteger() {
        return getStatus().ordinal();
    }

    public void setStatusInteger(Integer Status) {
        setStatus(PedidoPromocaoStatus.values()[Status]);
    }

    @Override
    public String toString() {
        return getDescricao();
    }

    @Override
    public boolean equals(Object pObj) {
        // Reference identity is checked first. Otherwise two records are equal only when both have
        // the same non-zero id, so unsaved records never match each other.
        if (this == pObj)
            return true;
        if (getId() == null || getId() == 0)
            return false;
        if (pObj instanceof PedidoPromocao) {
            PedidoPromocao item = (PedidoPromocao) pObj;
            if (item.getId() == null || item.getId() == 0)
                return false;
            return (getId().intValue() == item.getId().intValue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // This is consistent with equals: equal records share an id. Unsaved records all hash to 0
        // without being equal.
        Integer id = this.getId();
        return (id == null) ? 0 : id.intValue();
    }

    /**
     * Each constant carries a string resource id. toString resolves it through ApplicationContext,
     * so it needs the application context to be available.
     */
    public enum PedidoPromocaoStatus
    {
        Ativo(R.string.Ativo), Inativo(R.string.Inativo);

        private int mValue;

        PedidoPromocaoStatus(int pValue) {
            mValue = pValue;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mValue);
        }
    }

}
