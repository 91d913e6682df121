/*
 * Looks up terminals (ID, FK_EMPRESA, COD_TERMINAL, STATUS) from TERMINAL, optionally by company
 * id and terminal code. The two filter values live in TrackableField holders set through the
 * public setters; getFiltro combines whichever are set, and getOrdem returns null so no order by
 * is added.
 */
package melbeTec.replicador.consulta;

import android.util.Log;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

public class TerminalConsultaServidor extends BaseConsultaServidor {
    private TrackableField<Integer> mEmpresaId = new TrackableField<Integer>(null);
    private TrackableField<Integer> mCodTerminal = new TrackableField<Integer>(null);

    public TerminalConsultaServidor() {
        super();
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_EMPRESA", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("COD_TERMINAL", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("STATUS", ReplicadorBaseCmd.FormatTipo.INTEGER);
    }

    @Override
    protected String getSQL() {
       return "SELECT ID, " +
               "    FK_EMPRESA, " +
               "    COD_TERMINAL, " +
               "    STATUS " +
               "FROM TERMINAL ";
    }

    @Override
    public void limparFiltro() {
        // Both filters go back to null, the value getFiltro skips.
        try {
            setEmpresaId(null);
            setCodTerminal(null);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "limparFiltro", ex);
        }
    }

    @Override
    protected String getFiltro() {
        String wkFiltro = "";

        // Null and 0 both mean not set. Each call passes the filter built so far, so with company
        // 3 and terminal 7 both equality conditions on FK_EMPRESA and COD_TERMINAL end up in one
        // filter; with neither set it stays empty and all terminals return.
        if (getEmpresaId() != null && getEmpresaId() != 0) {
            wkFiltro = BaseDadosUtil.SetFiltroInteger("FK_EMPRESA", wkFiltro, getEmpresaId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }
        if(getCodTerminal() != null && getCodTerminal() != 0) {
            wkFiltro = BaseDadosUtil.SetFiltroInteger("COD_TERMINAL", wkFiltro, getCodTerminal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
        }

        return wkFiltro;
    }


    protected String getOrdem() {
       return null;
    }


    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    public Integer getEmpresaId() {
        return mEmpresaId.get();
    }

    public void setEmpresaId(Integer empresaId) {
        this.mEmpresaId.set(empresaId);
    }

    public Integer getCodTerminal() {
        return mCodTerminal.get();
    }

    public void setCodTerminal(Integer codTerminal) {
        this.mCodTerminal.set(codTerminal);
    }
}
