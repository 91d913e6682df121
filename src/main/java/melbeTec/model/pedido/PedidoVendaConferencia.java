/*
 * Maps one row of pedido_conferencia, the check of a sales order's items against the quantities
 * ordered. The order and the user are held as loaded Pedido and Usuario objects. Their setters
 * load them by id, and the derived getters return null while no record with a nonzero id is
 * loaded. The counted lines are kept in an in-memory list that callers fill with AddItem and empty
 * with CleanItem. Validar runs the base validation first and then rejects the record if any line's
 * counted quantity differs from its expected quantity.
 */
package melbeTec.model.pedido;

import android.util.Log;

import solvorio.trackable.TrackableField;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposComum.PedidoConferenciaVendaStatus;
import br.com.syrotix.lib.tipo.TiposComum.PedidoStatus;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.Usuario;

import java.util.ArrayList;
import java.util.Date;

@ORMTable(TableName = "pedido_conferencia")
public class PedidoVendaConferencia extends BaseCadastro {
    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(0);
    @ORMField(FieldName = "fk_pedido", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Pedido> Pedido = new TrackableField<Pedido>(new Pedido());
    @ORMField(FieldName = "data_hora_inicio", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    private TrackableField<Date> DataHoraInicio = new TrackableField<Date>(new Date());
    @ORMField(FieldName = "fk_usuario", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Usuario> Usuario = new TrackableField<Usuario>(new Usuario());
    @ORMField(FieldName = "data_hora_fim", Tipo = ORMField.BaseDadosFieldTipo.DATETIME)
    private TrackableField<Date> DataHoraFim = new TrackableField<Date>(new Date());
    /**
     * The status is an ENUM column; getStatusInteger and setStatusInteger convert it through the
     * constant's ordinal.
     */
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    protected TrackableField<PedidoConferenciaVendaStatus> Status = new TrackableField<PedidoConferenciaVendaStatus>(PedidoConferenciaVendaStatus.INICIADO);
    @ORMField(FieldName = "especie", Tamanho = 15, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    protected TrackableField<String> Especie = new TrackableField<String>("");
    @ORMField(FieldName = "quantidade_volume", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    protected TrackableField<Integer> QuantidadeVolume = new TrackableField<>(0);
    /**
     * Has no ORMField annotation; the lines exist only in memory and are what validarContagem
     * checks.
     */
    protected ArrayList<PedidoConferenciaVendaItem> PedidoConferenciaItens = new ArrayList<PedidoConferenciaVendaItem>();
    /**
     * Callback held for callers that must confirm or reject a count mismatch; it is only stored
     * and returned here.
     */
    private OnConfirmacaoContagemInvalida mConfirmacaoContagemInvalida;


    public ArrayList<PedidoConferenciaVendaItem> getPedidoConferenciaItens() {
        // Returns the list itself, so changes made by callers show up in getItemCount, getItem and
        // validation.
        return PedidoConferenciaItens;
    }

    public OnConfirmacaoContagemInvalida getConfirmacaoContagemInvalida() {
        return mConfirmacaoContagemInvalida;
    }

    public void setConfirmacaoContagemInvalida(OnConfirmacaoContagemInvalida confirmacaoContagemInvalida) {
        this.mConfirmacaoContagemInvalida = confirmacaoContagemInvalida;
    }

    public PedidoVendaConferencia() {
    }

    public void CleanItem() {
        PedidoConferenciaItens.clear();
    }


    public void AddItem(PedidoConferenciaVendaItem item) {
        PedidoConferenciaItens.add(item);
    }

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        this.Id.set(id);
    }

    public String getEspecie() {
        return Especie.get();
    }

    public void setEspecie(String especie) {
        this.Especie.set(especie);
    }

    public Integer getQuantidadeVolume() {
        return QuantidadeVolume.get();
    }

    public void setQuantidadeVolume(Integer quantidade) {
        this.QuantidadeVolume.set(quantidade);
    }

    public Integer getPedidoInteger() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getId();
        else
            return null;
    }

    public Integer getPedidoEmpresaInteger() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getEmpresaInteger();
        else
            return null;
    }

    public Integer getPedidoClienteInteger() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getCadastroInteger();
        else
            return null;
    }

    public PedidoStatus getPedidoStatus() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getStatus();
        else
            return null;
    }

    public Integer getPedidoStatusInteger() {
        // Gives the position of the order's status in its enum, for example 0 for the first
        // constant.
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getStatus().ordinal();
        else
            return null;
    }

    public String getPedidoEmpresa() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getEmpresaFantasia();
        else
            return null;
    }

    public String getPedidoCliente() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getCadastroFantasia();
        else
            return null;
    }

    public String getPedidoNroPedido() {
        if (Pedido.get() != null && Pedido.get().getId() != 0)
            return Pedido.get().getNroPedido();
        else
            return null;
    }

    /**
     * Loads the order by id, and a false result from LoadDB becomes an ExceptionRes. During
     * LOADING the failure is only logged; in other states the change is reported and the exception
     * is rethrown. Each path that completes reports the resulting id under "fk_pedido".
     */
    public void setPedidoInteger(Integer value) throws Exception {
        try {
            if (!Pedido.get().LoadDB(value))
                throw new ExceptionRes(R.string.pedido_nao_encontrado);
        } catch (Exception ex) {
            Log.e("PedidoSeparacao", "LoadPedido", ex);
            if (this.getState() != BaseCadastroState.LOADING) {
                fieldOnChange("fk_pedido", Pedido.get().getId());
                throw ex;
            }
        }
        fieldOnChange("fk_pedido", Pedido.get().getId());
    }

    public Date getDataHoraInicio() {
        return DataHoraInicio.get();
    }


    public void setDataHoraInicio(Date dataHora) {
        this.DataHoraInicio.set(dataHora);
    }

    public Date getDataHoraFim() {
        return DataHoraFim.get();
    }


    public void setDataHoraFim(Date dataHora) {
        this.DataHoraFim.set(dataHora);
    }

    public Integer getUsuarioInteger() {
        if (Usuario.get() != null && Usuario.get().getId() != 0)
            return Usuario.get().getId();
        else
            return null;
    }

    /**
     * Same loading pattern as setPedidoInteger, applied to the user and reported under
     * "fk_usuario".
     */
    public void setUsuarioInteger(Integer value) throws Exception {
        try {
            if (!Usuario.get().LoadDB(value))
                throw new ExceptionRes(R.string.usuario_nao_encontrado);
        } catch (Exception ex) {
            Log.e("PedidoConferencia", "LoadUsuario", ex);
            if (this.getState() != BaseCadastroState.LOADING) {
                fieldOnChange("fk_usuario", Usuario.get().getId());
                throw ex;
            }
        }
        fieldOnChange("fk_usuario", Usuario.get().getId());
    }


    public String getUsuarioNome() {
        if (Usuario.get() != null && Usuario.get().getId() != 0)
            return Usuario.get().getNome();
        else
            return null;
    }

    public PedidoConferenciaVendaStatus getStatus() {
        return Status.get();
    }

    public void setStatus(PedidoConferenciaVendaStatus status) {
        Status.set(status);
    }

    public Integer getStatusInteger() {
        return Status.get().ordinal();
    }

    public void setStatusInteger(Integer status) {
        // The integer is used as an index into values(), so 0 selects the first constant. A
        // negative or too-large value throws ArrayIndexOutOfBoundsException, and null fails when
        // it is unboxed.
        Status.set(PedidoConferenciaVendaStatus.values()[status]);
    }

    public int getItemCount() {
        return PedidoConferenciaItens.size();
    }

    public PedidoConferenciaVendaItem getItem(int position) {
        return PedidoConferenciaItens.get(position);
    }


    public int indexOfItem(PedidoConferenciaVendaItem item) {
        // Finds the item through equals, returning -1 when it is not in the list.
        return PedidoConferenciaItens.indexOf(item);
    }


    @Override
    public void Validar() throws Exception {
        // Base validation runs first, so its errors come before a count mismatch.
        super.Validar();
        validarContagem();
    }

    /**
     * Stops at the first line whose counted quantity does not equal its expected quantity through
     * equals, for example 2 counted against 3 ordered. An empty list passes.
     */
    private void validarContagem() throws Exception {
        for (int i = 0; i < PedidoConferenciaItens.size(); i++) {
            if (!PedidoConferenciaItens.get(i).getQuantidadeConferida().equals(PedidoConferenciaItens.get(i).getQuantidade()))
                throw new ExceptionRes(R.string.produtos_contagem_invalida);
        }
    }

    /**
     * Two-way answer used for an invalid count: one method to accept it and one to refuse it.
     */
    public interface OnConfirmacaoContagemInvalida {
        void OnCofirmar();
        void OnRejeitar();
    }

}
