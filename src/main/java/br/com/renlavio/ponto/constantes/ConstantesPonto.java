/*
 * Holds shared key names, request codes and SQL query text for the point-clock app. Only the
 * company-address query is computed, from enum ordinals, once when the class loads. Every other
 * value is a fixed literal.
 */
package br.com.renlavio.ponto.constantes;

import melbeTec.model.geral.CadastroEndereco;

public class ConstantesPonto {

    /**
     * Key names for import, token, client id, local IP and port, development-environment and
     * short-version values; only the names live here.
     */
    public static String FUTURA_PONTO_IMPORTACAO = "futura_ponto_importacao";
    public static String FUTURA_PONTO_IMPORTACAO_TOKEN = "futura_ponto_importacao_token";
    public static String FUTURA_PONTO_IMPORTACAO_CLIENTE_ID = "futura_ponto_importacao_cliente_id";
    public static String FUTURA_PONTO_IP_LOCAL = "futura_ponto_ip_local";
    public static String FUTURA_PONTO_PORTA_LOCAL = "futura_ponto_porta_local";
    public static String FUTURA_PONTO_AMBIENTE_DEV = "futura_ponto_ambiente_dev";
    public static String FUTURA_PONTO_VERSAO_RESUMIDA_APP = "futura_ponto_versao_resumida_app";

    /**
     * Five distinct request codes, 1 through 5, so each of these flows can be told apart when a
     * code is compared.
     */
    public static final int REQUEST_ENVIO_COMPROVANTES   = 0x01;
    public static final int REQUEST_ENVIO_PENDENTE       = 0x02;
    public static final int REQUEST_BLOQUEIO_NTP = 0x03;
    public static final int REQUEST_ENVIO_CONFIG_EMPRESA = 0x04;
    public static final int REQUEST_CONFIRMACAO_BATIDA   = 0x05;

    public static final String LIMITE_DISPOSITIVO_ATINGIDO = "limite_dispositivo_atingido";
    public static final String PONTO_SELECTED = "ponto_selected";

    /**
     * Keys for the fields of one punch passed together; each name is distinct so the values do not
     * collide in one key-value container.
     */
    public static final String BATIDA_FUNCIONARIO_PONTO_ID = "batida_funcionario_ponto_id";
    public static final String BATIDA_FUNCIONARIO_PONTO_EXECUTE = "batida_funcionario_ponto_execute";
    public static final String BATIDA_FUNCIONARIO_PONTO_DATA_HORA = "batida_funcionario_ponto_data_hora";
    public static final String BATIDA_FUNCIONARIO_PONTO_DATA_LAT = "batida_funcionario_ponto_data_lat";
    public static final String BATIDA_FUNCIONARIO_PONTO_DATA_LONG = "batida_funcionario_ponto_data_long";
    public static final String BATIDA_FUNCIONARIO_PONTO_JUSTIFICATIVA_SCORE = "batida_funcionario_ponto_justificativa_score";
    public static final String BATIDA_FUNCIONARIO_PONTO_IMAGEM = "batida_funcionario_ponto_imagem";
    public static final String BATIDA_FUNCIONARIO_PONTO_EMPRESA_ID = "batida_funcionario_ponto_empresa_id";
    public static final String BATIDA_FUNCIONARIO_PONTO_END_PRESTACAO_SERVICO_ID = "batida_funcionario_ponto_end_prestacao_servico_id";

    /**
     * Lists only records flagged as companies with CHK_EMPRESA = 'S'; the long runs of spaces
     * inside the string are plain whitespace to SQL.
     */
    public static final String SQL_SELECT_EMPRESA = " SELECT                                                                       ID                         ,     RAZAO_SOCIAL               ,     FANTASIA                   ,     CNPJ_CPF                   ,      CHK_EMPRESA                ,      STATUS                        FROM CADASTRO WHERE CHK_EMPRESA = 'S';";

    /**
     * The address-type filter is built from enum ordinals when the class loads; for example,
     * ordinals 1 and 3 would give IN(1,3). Reordering the CadastroEnderecoTipo constants therefore
     * changes which stored TIPO_ENDERECO values match. The inner join keeps only addresses
     * belonging to company records.
     */
    public static final String SQL_SELECT_END_EMPRESA = " SELECT                                                                       CEnd.ID                       ,     CEnd.FK_CADASTRO              ,     CEnd.DESCRICAO                ,     CEnd.TIPO_ENDERECO            ,     CEnd.CEP                      ,     CEnd.TIPO                     ,     CEnd.LOGRADOURO               ,     CEnd.NUMERO                   ,     CEnd.COMPLEMENTO              ,     CEnd.BAIRRO                   ,     CEnd.CIDADE                   ,     CEnd.UF                         FROM       CADASTRO_ENDERECO CEnd   INNER JOIN CADASTRO          Cad ON (Cad.ID = CEnd.FK_CADASTRO)WHERE CEnd.TIPO_ENDERECO IN(" + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal() + "," + CadastroEndereco.CadastroEnderecoTipo.PRESTACAO_SERVICO.ordinal() + ") " +
            "AND Cad.CHK_EMPRESA = 'S'";

    /**
     * The inner join returns only CADASTRO rows that have a CADASTRO_FUNCIONARIO row. (0)LOG adds
     * a constant zero column, COMPATIBILIDADE_CODIGO_CARTAO_1 is exposed as codigo_cartao, and
     * rows come ordered by record id.
     */
    public static final String SQL_SELECT_FUNCIONARIO_CADASTRO = "SELECT  CAD.ID,CAD.RAZAO_SOCIAL,CAD.FANTASIA,CAD.CNPJ_CPF,CAD.STATUS,CAD.INSCRICAO_RG,CAD.e_mail,CAD.FK_EMPRESA,CAD.CHK_FUNCIONARIO,CAD.DATA_CADASTRO,CAD.FISICA_JURIDICA,CAD.chk_sincronizar_rep,(0)LOG,    cadfun.utiliza_ponto_mobile,    cadfun.mobile_codigo_batida,    cadfun.data_admissao,    (COMPATIBILIDADE_CODIGO_CARTAO_1) codigo_cartao,    cadfun.pis,    cadfun.fk_repn_horario FROM CADASTRO CAD INNER JOIN CADASTRO_FUNCIONARIO CADFUN ON (CADFUN.FK_CADASTRO = CAD.ID) order by cad.id";

    /**
     * Selects REPN rows by serial. ':SERIAL' sits inside a quoted literal, so parameter binding
     * would not fill it, and the text must be replaced before the query runs. The COMPAT_* columns
     * are aliased to plain names.
     */
    public static final String SQL_SELECT_REP = " SELECT                                                                       ID                         ,     MODO                       ,     DESCRICAO                  ,     TIPOCOM                    ,     PORTA                      ,     MACADDRESS                 ,     MODELO                     ,     TCPPORT                    ,     IP                         ,     NFABRICACAO                ,     FK_EMPRESA                 ,     NSR                        ,     STATUS                     ,     DATA_SINCRONIZAR           ,     USUARIO_WEB                ,     SENHA_WEB                  ,     CPF_RESPONSAVEL            ,     MASTERKEY                  ,     CARACTERES_PIS             ,     REP_TIPO                   ,     SERIAL                     ,     MOBILE_CAPTURA_GPS         ,     MOBILE_BATIDA_SENHA        ,     MOBILE_BATIDA_RECON_FACIAL ,     MOBILE_BATIDA_NFC          ,     MOBILE_BATIDA_DIGITAL      ,     MOBILE_CAPTURA_SELF        ,     MOBILE_IMPRIME             ,     MOBILE_EMAIL_CONFIRMACAO   ,     FK_EMAIL_CONFIG            ,     FUNC_MULTI_EMPRESA         ,     UTILIZA_PONTO_OFFLINE      ,     SENHA_ADMIN                ,     MOBILE_BATIDA_QR_CODE      ,    (COMPAT_UTILIZA_BATIDA_CARTAO_1) UTILIZA_BATIDA_CARTAO,    (COMPAT_FK_END_PRESTACAO_SERVICO_1) FK_END_PRESTACAO_SERVICO,    (COMPAT_FUSO_HORARIO_1) FUSO_HORARIO,    (COMPAT_HORARIO_VERAO_1) HORARIO_VERAO,    MOBILE_EFEITO_SONORO,    MOBILE_TEMPO_CONTADOR,    MOBILE_MODO_VERIFICA FROM REPN  WHERE SERIAL = ':SERIAL';";


    /**
     * Returns every facial-recognition row with a constant zero log column appended.
     */
    public static final String SQL_SELECT_FUNCIONARIO_CADASTRO_RECON_FACIAL = "SELECT f.*, (0)log FROM CADASTRO_FUNC_RECON_FACIAL f;";
    public static final String SQL_SELECT_EMAIL = "SELECT * FROM EMAIL;";
}
