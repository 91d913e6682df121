/*
 * Narrows the generic CadastroConsultaDB filter to clients only (chk_cliente = 'S'). It can also
 * filter by phone, by approval status and by what the current user may see as a salesperson. The
 * inherited filter is the starting point, and each condition is added to it through
 * BaseDadosUtil.SetFiltro. Which conditions apply is decided on every getFiltro call by reading
 * the Parametros and ControleAcesso singletons, so a change to the parameters or to the logged-in
 * user affects the next query.
 */
package melbeTec.bd.cadastro;

import futura.android.basedados.br.BaseDadosUtil;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos;

public class ClienteConsultaDB extends CadastroConsultaDB {

    /**
     * Phone fragment to search for; null means no phone condition. It is used only when
     * getFiltrarEndereco() is true.
     */
    private String mFone;

    public void setFone(String fone) {
        mFone = fone;
    }

    @Override
    protected String getFiltro() {
        String sFiltro = super.getFiltro();
        sFiltro = BaseDadosUtil.SetFiltro("chk_cliente ='S' ", sFiltro);

        if (getFiltrarEndereco()) {
            if (mFone != null) {

                // The typed number is reformatted and its single quotes are doubled. It is then
                // matched as a substring of characters 5 to 24 of each of the four phone columns,
                // so the first four stored characters are never searched.
                String sFoneFaixa = formatarTelefone(mFone).replace("'", "''");
                sFiltro = BaseDadosUtil.SetFiltro(
                        "    (" +
                                "(substr(cend.fone      , 5, 20) like '%" + sFoneFaixa + "%') " +
                                " or  " +
                                "(substr(cend.fax       , 5, 20) like '%" + sFoneFaixa + "%') " +
                                " or  " +
                                "(substr(cend.celular   , 5, 20) like '%" + sFoneFaixa + "%') " +
                                " or  " +
                                "(substr(cend.fone_outro, 5, 20) like '%" + sFoneFaixa + "%')" +
                                ")", sFiltro
                );
            }
        }

        // Approval status is filtered only when client approval is enabled in Parametros and a
        // status has been chosen; otherwise every approval state is listed.
        if (Parametros.getInstace().getAprovacaoClientes() == ParametrosTipos.AprovacaoClientesTipo.SIM) {
            if (getStatusAprovacao() != null) {
                sFiltro = BaseDadosUtil.SetFiltroInteger("c.status_aprovacao", sFiltro, getStatusAprovacao().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
            }
        }

        // In VENDEDOR mode, a user without the SysModulo_VendedorClientes permission sees only
        // clients whose fk_vendedor or fk_representante equals their employee id. These two
        // conditions are built into a separate filter string, starting from empty, and that string
        // is then added to the main filter as one unit.
        if (Parametros.getInstace().getVendedorVisualizaClientes() == ParametrosTipos.VisualizacaoVendedorTipo.VENDEDOR) {
            if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorClientes)) {
                String sFiltroVendedor = BaseDadosUtil.SetFiltroInteger("fk_vendedor", "", ControleAcesso.getInstance().getUser_current().getFk_funcionario(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, true);
                sFiltroVendedor = BaseDadosUtil.SetFiltroInteger("fk_representante", sFiltroVendedor, ControleAcesso.getInstance().getUser_current().getFk_funcionario(), BaseDadosUtil.FiltroIntegerTipo.IGUAL, true);
                sFiltro = BaseDadosUtil.SetFiltro(sFiltroVendedor, sFiltro);
            }
        } else if (Parametros.getInstace().getVendedorVisualizaClientes() == ParametrosTipos.VisualizacaoVendedorTipo.GRUPO_VENDAS) {
            // Se estiver ativo, não filtra o clientes. Caso contrário, filtra por grupos de vendas
            if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_VendedorClientes)) {
                // In GRUPO_VENDAS mode without that permission, a client is kept only if it
                // appears, as type CLIENTE, in a sales group where the current employee appears as
                // type VENDEDOR.
                sFiltro = BaseDadosUtil.SetFiltro(
                        "exists(" +
                                "select grvenit._id " +
                                "from cadastro_grupo_venda_item grvenit " +
                                "where grvenit.fk_cadastro = c._id " +
                                "and grvenit.tipo= " + String.valueOf(ParametrosTipos.GrupoVendaTipo.CLIENTE.ordinal()) +
                                " and grvenit.fk_cadastro_grupo_venda in (" +
                                "select distinct grvenit2.fk_cadastro_grupo_venda " +
                                "from cadastro_grupo_venda_item grvenit2 " +
                                "where grvenit2.tipo=" + String.valueOf(ParametrosTipos.GrupoVendaTipo.VENDEDOR.ordinal()) +
                                " and grvenit2.fk_cadastro=" + String.valueOf(ControleAcesso.getInstance().getUser_current().getFk_funcionario()) +
                                "))", sFiltro);
            }

        }

        return sFiltro;
    }

    /**
     * Trims the input and, when more than four characters remain, inserts a hyphen after the
     * fourth; for example, ' 33345678 ' becomes '3334-5678'. Four characters or fewer come back
     * trimmed only.
     */
    private String formatarTelefone(String telefone) {
        telefone = telefone.trim();
        if ( telefone.length() > 4 ){
            String ddd = telefone.substring(0, 4);
            String nume = telefone.substring(4, telefone.length());
            telefone = ddd + "-" + nume;
        }
        return telefone;
    }
}
