/*
 * Builds the WHERE filter and base SELECT for listing employees in cadastro_funcionario_ponto
 * through the BaseConsulta superclass. A caller sets the search text and the mobile-code
 * situation, and getFiltro then turns them into SQL clauses together with an active-status clause
 * and, when the admin context supplies one, a company clause. getSQL gives each employee row a 0/1
 * flag for having facial-recognition data, and limpaFiltro returns both caller-set filters to
 * their defaults.
 */
package br.com.renlavio.ponto.ConsultaDB;

import br.com.syrotix.lib.tipo.TiposCadastro;
import br.com.renlavio.ponto.Admin.AdminControl;
import br.com.renlavio.ponto.Dialog.FuncionarioFiltrosDialog;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.basedados.br.sistema.BaseConsulta;


public class FuncionarioPontoConsultaDB extends BaseConsulta 
{
    private String mSearchFiltroView = "";
	
    private AdminControl mAdminControl;
    private FuncionarioFiltrosDialog.SituacaoCodigotipo mTipoSenha;

    public FuncionarioFiltrosDialog.SituacaoCodigotipo getTipoSenha() {
        return mTipoSenha;
    }

    public void setTipoSenha(FuncionarioFiltrosDialog.SituacaoCodigotipo pTipoSenha) {
        mTipoSenha = pTipoSenha;
    }

    public FuncionarioPontoConsultaDB()
    {
        mSearchFiltroView = "";
        mAdminControl              = new AdminControl();
        mTipoSenha = FuncionarioFiltrosDialog.SituacaoCodigotipo.TODOS;

    }


    public String getSearchFiltroView()
    {
        return mSearchFiltroView;
    }

    public void setSearchFiltroView(String pSearchFiltroView)
    {
        mSearchFiltroView = pSearchFiltroView;
    }

    @Override
    protected String getFiltro()
    {
        // Each clause is passed to BaseDadosUtil.SetFiltro with the filter built so far, and the
        // result replaces the filter. A null search text makes toUpperCase throw
        // NullPointerException. Example: search "ana" gives upper(pis) like '%ANA%' or the same on
        // f.razao_social and f.fantasia.
        String tmp_filtro = "" ;
        // single quotes are doubled so the search text stays inside the SQL literal
        String tmpSearch = this.mSearchFiltroView.toUpperCase().replace("'", "''");
        Integer empresa_id = mAdminControl.getRepn().getEmpresaInteger();

        if (!tmpSearch.equals(""))
        {
            tmp_filtro = "((upper(pis) like '%"+tmpSearch+"%' ) or (upper(f.razao_social) like '%"+tmpSearch+
                    "%') or (upper(f.fantasia) like '%"+tmpSearch+"%'))";
        }


        switch (this.mTipoSenha)
            {
                case NAO_CADASTRADO:
                    tmp_filtro =
                            BaseDadosUtil.SetFiltro(" (coalesce(f.mobile_codigo_batida , '') = '') ", tmp_filtro);
                    break;
                case CADASTRADO:
                    tmp_filtro =
                            BaseDadosUtil.SetFiltro(" (coalesce(f.mobile_codigo_batida , '') <> '') ", tmp_filtro);
                    break;
                default:
                    break;
            }

        tmp_filtro = BaseDadosUtil.SetFiltro(" (status = " + TiposCadastro.CadastroStatus.ATIVO.ordinal() + ") ", tmp_filtro);

        // A company id of null or 0 skips the company clause, so all companies are listed.
        if (empresa_id != null && empresa_id != 0) tmp_filtro = BaseDadosUtil.SetFiltro(" (f.fk_empresa = "+ empresa_id +") ", tmp_filtro);

        return tmp_filtro;
    }

    @Override
    protected String getOrdem()
    {
        return "";
    }

    @Override
    protected String getGroupBy()
    {
        return "";
    }


    @Override
    protected String getHaving()
    {
        return "";
    }

    /**
     * The correlated EXISTS yields one row per employee no matter how many facial records match,
     * with tem_reconhecimento_facial set to 1 or 0. The filter clauses refer to the alias f
     * defined here.
     */
    protected String getSQL() {

        return "SELECT f.*, \n" +
               "    CASE \n" +
               "        WHEN EXISTS (\n" +
               "            SELECT 1 \n" +
               "            FROM cadastro_func_recon_facial r \n" +
               "            WHERE r.fk_cadastro = f._id\n" +
               "        ) THEN 1\n" +
               "        ELSE 0\n" +
               "    END AS tem_reconhecimento_facial\n" +
               "FROM cadastro_funcionario_ponto f";
    }

    /**
     * The company clause is not reset here, since getFiltro reads it from AdminControl on every
     * call.
     */
    public void limpaFiltro() {
        setSearchFiltroView("");
        mTipoSenha = FuncionarioFiltrosDialog.SituacaoCodigotipo.TODOS;
    }
}
