/*
 * Describes the FuturaPonto database schema for the BaseDadosConstantes contract. It supplies the
 * statements that create every table, index and trigger on a fresh database, plus upgrade scripts
 * keyed by version number up to the version that getBdVersao reports. Tables that carry a log
 * column get triggers that write a row into the change table whenever the affected row has log =
 * 1, and a trigger on change stamps each new row with SQLite's local time. isTabelasLog names
 * three of the logged tables.
 */
package br.com.renlavio.ponto.Database;

import futura.android.basedados.br.createdb.BaseDadosConstantes;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseFuturaPonto implements BaseDadosConstantes
{

    public DataBaseFuturaPonto()
    {
    }

    @Override
    public String getBdNome() {
        return "FuturaPonto";
    }


    /**
     * The suffix is not stored, so getDbSufix returns null whatever value is passed here.
     */
    @Override
    public void setBdSufix(String sufixo)
    {
    }

    @Override
    public String getDbSufix()
    {
        return null;
    }

    /**
     * Statements are listed so that each trigger follows the table it is attached to, because
     * CREATE TRIGGER needs that table to exist already.
     */
    @Override
    public String[] getCriacaoTabelas()
    {
        int cnt = 0;
        // The array holds exactly 23 statements, and cnt++ fills it in order. Adding one more
        // statement without raising the size throws ArrayIndexOutOfBoundsException.
        String SQL[] = new String[23] ;

        // Change log filled by the triggers below. table_name, pk_field and pk_value identify the
        // changed row, type_operation is 'I', 'U' or 'D', and data_hora is set by change_ai.
        SQL[cnt++] = "	create table change	" +
                "(	" +
                "  _id integer not null ," +
                "		  table_name varchar(100),		  pk_field   varchar(100),		  pk_value   varchar(100),		  pk_master_value varchar(100),		  type_operation char(1),       data_hora  datetime," +
                "		  constraint pk_sys_usuario primary key (_id)	);";

        // The unique constraints allow at most one row per origem value and one per origem_imagem
        // value.
        SQL[cnt++] = "create table controle_replicacao " +
                "(  _id integer\t \t not null\t," +
                "   origem \t\t\t varchar(2)\t," +
                "   origem_imagem   \t varchar(2)\t," +
                "   inc_ultimo  \t\t integer,\t" +
                "    tt_table_name \t\t varchar(50)," +
                "   tt_id\t\t  \t\t integer,\t" +
                "  \t constraint ind_controle_replicacao unique (origem),\t" +
                " constraint ind_controle_replicacao_img unique (origem_imagem),  " +
                "constraint pk_controle_replicacao primary key (_id) );";

        // log defaults to 0, so rows written without setting it to 1 produce no change entries.
        // mobile_codigo_batida holds at most four characters and is the column that the employee
        // query's mobile-code filter tests.
        SQL[cnt++] = "\tcreate table cadastro_funcionario_ponto(" +
                "  _id\t\t\t\t\t\tinteger not null," +
                "  log                        integer not null default 0," +
                "  fk_empresa \t\t\t\tinteger," +
                "  cnpj_cpf \t\t\t\t\tvarchar(18)," +
                "  inscricao_rg \t\t\t\tvarchar(20)," +
                "  razao_social \t\t\t\tvarchar(80)," +
                "  fantasia \t\t\t\t\tvarchar(80)," +
                "  e_mail \t\t\t\t\tvarchar(50)," +
                "  codigo_cartao       \t\tvarchar(1000)," +
                "  pis                        varchar(15)," +
                "    status \t\t\t\t\tsmallint," +
                "  mobile_codigo_batida       varchar(4)," +
                "  utiliza_ponto_mobile       smallint default 0 not null," +
                "  fisica_juridica \t\t\tchar(1) default 'J'  not null," +
                "  chk_funcionario \t\t\tchar(1) default 'N'  not null," +
                "  chk_sincronizar_rep    \tchar(1) default 'N'  not null," +
                "  data_cadastro \t\t\t\ttimestamp not null," +
                "  data_admissao \t\t\t\tdate," +
                "  fk_repn_horario\t\t\tinteger," +
                "  constraint pk_cadastro primary key (_id));";

        // Makes mobile_codigo_batida unique across employees. In SQLite a unique index still
        // allows any number of NULLs, so employees without a code do not collide.
        SQL[cnt++] = " CREATE UNIQUE INDEX idx_cadastro_funcionario_ponto_1 ON cadastro_funcionario_ponto(mobile_codigo_batida);";

        SQL[cnt++] = "create table email (                                                                                                                   _id                 integer not null,                                                                                               nome               varchar(30) not null,                                                                                           email              varchar(50) not null,                                                                                           provedor           varchar(80) not null,                                                                                           senha              varchar(20) not null,                                                                                           prioridade         smallint default 0 ,                                                                                              formato            smallint default 0 ,                                                                                              assunto            varchar(100) ,                                                                                          repositorio        varchar(100) ,                                                                                          com_autenticacao   char(1) default 'N' not null ,                tipo_autenticacao  smallint,                                                                                                       usuario            varchar(50) not null,                                                                                           porta              integer,                                                                                                        copia_empresa     char(1) default 'N' not null ,                            fk_sys_usuario     integer,                                                                                                        assinatura         varchar(300),                                                                                                  constraint pk_email primary key (_id));";

        // Created before cadastro_endereco_ponto, repn and repn_batida, all of which declare
        // foreign keys to it.
        SQL[cnt++] = "create table cadastro_empresa_ponto(" +
                "  _id\t\t\t\t\t\tinteger not null," +
                "  razao_social \t\t\t\tvarchar(80)," +
                "  fantasia \t\t\t\t\tvarchar(80)," +
                "  cnpj_cpf \t\t\t\t\tvarchar(18)," +
                "  chk_empresa \t\t\t\tchar(1) default 'N'  not null," +
                "  status \t\t\t\t\tsmallint," +
                "  constraint pk_cadastro_empresa_ponto primary key (_id));";

        // Deleting a company cascades to its addresses. SQLite only enforces this when foreign-key
        // support is switched on for the connection.
        SQL[cnt++] = "create table cadastro_endereco_ponto(" +
                "  _id integer not null,  " +
                "fk_cadastro integer,  " +
                "descricao varchar(80),  " +
                "tipo_endereco smallint,  " +
                "cep varchar(8),  " +
                "tipo varchar(25),  " +
                "logradouro varchar(70),  " +
                "numero integer,  " +
                "complemento varchar(30),  " +
                "bairro varchar(50),  " +
                "cidade varchar(50),  " +
                "uf varchar(2)," +
                "  constraint pk_cadastro_endereco_ponto primary key (_id), " +
                " constraint fk_cadastro_endereco_ponto_1 foreign key (fk_cadastro) references cadastro_empresa_ponto (_id) on update cascade on delete cascade);";


        // tcpport defaults to 3000. Both foreign keys cascade, so deleting a company or a
        // referenced service address also deletes the matching repn rows when enforcement is on.
        SQL[cnt++] = " create table repn ( _id                         integer not null , modo                        smallint, descricao                   varchar(30), tipocom                     smallint, porta                       varchar(8), macaddress                  varchar(20), modelo                      smallint,  log  						integer not null default 0, tcpport                     integer default 3000 not null, ip                          varchar(20), nfabricacao                 varchar(17), fk_empresa                  integer, nsr                         integer, status                      smallint, data_sincronizar            date_time, usuario_web                 varchar(50), senha_web                   varchar(50), cpf_responsavel             varchar(14), masterkey                   varchar(255), caracteres_pis              smallint, rep_tipo                    smallint, utiliza_batida_cartao       smallint, serial                      varchar(30), mobile_captura_gps          smallint, mobile_batida_senha         smallint, mobile_batida_recon_facial  smallint, mobile_batida_nfc           smallint, impressora_bluetooth_tipo integer  default 0  not null, impressora_bluetooth_nome varchar(100), mobile_batida_digital       smallint, mobile_captura_self         smallint, mobile_imprime              smallint, senha_admin                 varchar(50), mobile_email_confirmacao    smallint, utiliza_ponto_offline       smallint, fk_email_config             integer, fk_end_prestacao_servico    integer, fuso_horario                smallint, horario_verao               smallint, mobile_efeito_sonoro        smallint, mobile_tempo_contador       smallint, mobile_modo_verifica        smallint, constraint pk_repn primary key (_id), constraint fk_repn_1 foreign key (fk_empresa) references cadastro_empresa_ponto (_id) on update cascade on delete cascade, constraint fk_repn_2 foreign key (fk_end_prestacao_servico) references cadastro_endereco_ponto (_id) on update cascade on delete cascade );";

        // Indexes change by pk_master_value for lookups on that column.
        SQL[cnt++] = "CREATE INDEX IND_CHANGE_1 ON CHANGE (PK_MASTER_VALUE);";

        // IF NOT EXISTS lets this statement succeed even though an index of the same name was
        // created earlier in this array.
        SQL[cnt++] = "CREATE UNIQUE INDEX IF NOT EXISTS idx_cadastro_funcionario_ponto_1 ON cadastro_funcionario_ponto (mobile_codigo_batida);";

        // Punch records. fk_empresa cascades from cadastro_empresa_ponto, while fk_funcionario,
        // fk_coleta and fk_rep carry no constraint.
        SQL[cnt++] = "create table repn_batida (                                                                                              _id                              integer not null,                                                        fk_funcionario                   integer,                                                                 fk_coleta                        integer,                                                                 fk_rep                           integer,                                                                 data                             date,                                                                    hora                             time,                                                                    status                           smallint default 0 not null,                                             nsr                              integer,                                                                 tipo                             smallint default 0 not null,                                             data_ref                         date,                                                                    localizacao_latitude             varchar(50),                                                             log  						    integer not null default 0,                                              localizacao_longitude            varchar(50),                                                             self                             text,                                                                    nsr_mobile                       varchar(50),                                                             modo                             smallint default 0 not null,                                             modo_mobile                      smallint default 0 not null,                                             enviar_email                     char(1) default 'N' not null ,                                           fuso_marcacao                    integer,                                                                 identificacao_coletor            varchar(50),                                                             fk_empresa                       integer,                                                                 end_prestacao_servico            varchar(500),                                                            justificativa                    varchar(500),	   constraint pk_repn_batida primary key (_id),                                                              constraint fk_repn_batida_1 foreign key (fk_empresa) references cadastro_empresa_ponto (_id) on update cascade on delete cascade);";

        // Rejects a second punch with the same nsr_mobile. Rows whose nsr_mobile is NULL are not
        // limited by it.
        SQL[cnt++] = "CREATE UNIQUE INDEX IND_REPN_BATIDA_2 ON repn_batida (nsr_mobile);";

        // Records an 'I' entry for a new repn row only when it is inserted with log = 1.
        // pk_master_value is left null. _id is passed as null so that SQLite assigns the next
        // integer key.
        SQL[cnt++] = "CREATE TRIGGER repn_ai			" +
                "after insert on repn			" +
                "for each row when (new.log = 1)			" +
                "begin			" +
                "insert into change			" +
                "       		(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "       values			" +
                "            (null, 'repn','_id',new._id,'I', null);			" +
                "end;";

        // The condition tests new.log, so an update that sets log to 0 leaves no entry even if the
        // row was logged before.
        SQL[cnt++] = "CREATE TRIGGER repn_au\t\t\t" +
                "after update on repn\t\t\t" +
                "for each row when (new.log = 1)\t\t\t" +
                "begin  \t\t\t" +
                "insert into change\t\t\t" +
                "   \t\t\t(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )\t\t\t" +
                "       values\t\t\t" +
                "            (null, 'repn','_id',new._id,'U', null);\t\t\t" +
                "end;";

        // Delete triggers test old.log because a deleted row has no new values.
        SQL[cnt++] = "CREATE TRIGGER repn_ad			" +
                "after delete on repn			" +
                "for each row when (old.log = 1)			" +
                "begin			" +
                "   insert into change			" +
                "        	(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "         values			" +
                "            (null, 'repn','_id',old._id,'D', null);			" +
                "end;";

        // repn_batida has only this insert trigger, so its updates and deletes are not logged.
        SQL[cnt++] = "CREATE TRIGGER repn_batida_ai			" +
                "after insert on repn_batida			" +
                "for each row when (new.log = 1)			" +
                "begin			" +
                "insert into change			" +
                "       		(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "       values			" +
                "            (null, 'repn_batida','_id',new._id,'I', null);			" +
                "end;";

        // Same pattern as the repn triggers. The employee table gets insert and update triggers
        // here.
        SQL[cnt++] = "CREATE TRIGGER cadastro_funcionario_ponto_ai			" +
                "after insert on cadastro_funcionario_ponto			" +
                "for each row when (new.log = 1)			" +
                "begin			" +
                "insert into change			" +
                "       		(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "       values			" +
                "            (null, 'cadastro_funcionario_ponto','_id',new._id,'I', null);			" +
                "end;";

        SQL[cnt++] = "CREATE TRIGGER cadastro_funcionario_ponto_au\t\t\t" +
                "after update on cadastro_funcionario_ponto\t\t\t" +
                "for each row when (new.log = 1)\t\t\t" +
                "begin  \t\t\t" +
                "insert into change\t\t\t" +
                "   \t\t\t(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )\t\t\t" +
                "       values\t\t\t" +
                "            (null, 'cadastro_funcionario_ponto','_id',new._id,'U', null);\t\t\t" +
                "end;";
        // Runs after every insert into change, including inserts made by the logging triggers, and
        // fills data_hora for the new row with SQLite's datetime('now','localtime'). The when (1 =
        // 1) condition is always true.
        SQL[cnt++] = "CREATE TRIGGER change_ai                                                                                   after insert on change                                                                 for each row when (1 = 1)                                                               begin                                                                                      UPDATE change SET data_hora = datetime('now','localtime') WHERE _id = NEW._id;                             end;                                                                 ";

        // Facial data for each employee, deleted together with its employee when foreign-key
        // enforcement is on. The employee query checks this table to set its
        // tem_reconhecimento_facial flag.
        SQL[cnt++] = "create table cadastro_func_recon_facial(  _id               integer not null,  log               integer not null default 0,  fk_cadastro       integer,  dados_rosto       varchar(10000),  " +
                "constraint pk_cadastro_func_recon_facial_1 primary key (_id),  " +
                "constraint fk_cadastro_func_recon_facial_1 foreign key (fk_cadastro) references cadastro_funcionario_ponto (_id) on update cascade on delete cascade" +
                " ); ";

        // This table gets update, delete and insert triggers, each gated on log = 1 in the same
        // way as repn.
        SQL[cnt++] = "CREATE TRIGGER cadastro_func_recon_facial_au\t\t\t" +
                "after update on cadastro_func_recon_facial\t\t\t" +
                "for each row when (new.log = 1)\t\t\t" +
                "begin  \t\t\t" +
                "insert into change\t\t\t" +
                "   \t\t\t(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )\t\t\t" +
                "       values\t\t\t" +
                "            (null, 'cadastro_func_recon_facial','_id',new._id,'U', null);\t\t\t" +
                "end;";

        SQL[cnt++] = "CREATE TRIGGER cadastro_func_recon_facial_ad			" +
                "after delete on cadastro_func_recon_facial			" +
                "for each row when (old.log = 1)			" +
                "begin			" +
                "   insert into change			" +
                "        	(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "         values			" +
                "            (null, 'cadastro_func_recon_facial','_id',old._id,'D', null);			" +
                "end;";

        SQL[cnt++] = "CREATE TRIGGER cadastro_func_recon_facial_ai			" +
                "after insert on cadastro_func_recon_facial			" +
                "for each row when (new.log = 1)			" +
                "begin			" +
                "insert into change			" +
                "       		(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "       values			" +
                "            (null, 'cadastro_func_recon_facial','_id',new._id,'I', null);			" +
                "end;";



        return SQL ;
    }

    /**
     * No tables are listed for deletion.
     */
    @Override
    public String[] getDeleteTabelas()
    {
        String[] SQL = {};
        return SQL;
    }

    /**
     * Case-insensitive match against three fixed names. A null or unknown name returns false,
     * since equalsIgnoreCase(null) is false.
     */
    @Override
    public boolean isTabelasLog(String tabela)
    {
        String list[] = new String[3];
        list[0] = "repn";
        list[1] = "repn_batida";
        list[2] = "cadastro_funcionario_ponto";

        for(int i = 0; i < list.length; i++)
        {
            if(list[i].equalsIgnoreCase(tabela))
            {
                return true;
            }
        }
        return false;
    }


    // each key is the database version that its scripts upgrade to
    @Override
    public HashMap<Integer, ArrayList<String>> getScriptsUpdate()
    {
        // Each block takes the next key through ++versao, so keys run from 1 to 12 in the order
        // written, and a new block placed at the end takes the next number.
        HashMap<Integer, ArrayList<String>> listaScripts = new HashMap<Integer, ArrayList<String>>();
        ArrayList<String> scripts = null;
        int versao = 0;

        scripts = new ArrayList<String>();
        scripts.add("alter table repn add utiliza_batida_cartao smallint default 0;");
        scripts.add("alter table cadastro_funcionario_ponto add codigo_cartao varchar(1000);");
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        scripts.add("alter table cadastro_funcionario_ponto add fisica_juridica char(1) default 'J' not null;");
        scripts.add("alter table cadastro_funcionario_ponto add chk_funcionario char(1) default 'N' not null;");
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        // Existing rows get log = 0, so the triggers created below do not record changes to them
        // until log is set to 1.
        scripts.add("alter table     cadastro_funcionario_ponto  add log              integer     not null default 0;");
        scripts.add("alter table     cadastro_funcionario_ponto  add data_cadastro    timestamp;");
        scripts.add("alter table     cadastro_funcionario_ponto  add fk_repn_horario  integer;");
        scripts.add("CREATE TRIGGER cadastro_funcionario_ponto_ai			" +
                "after insert on cadastro_funcionario_ponto			" +
                "for each row when (new.log = 1)			" +
                "begin			" +
                "insert into change			" +
                "       		(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "       values			" +
                "            (null, 'cadastro_funcionario_ponto','_id',new._id,'I', null);			" +
                "end;");
        scripts.add("CREATE TRIGGER cadastro_funcionario_ponto_au\t\t\t" +
                "after update on cadastro_funcionario_ponto\t\t\t" +
                "for each row when (new.log = 1)\t\t\t" +
                "begin  \t\t\t" +
                "insert into change\t\t\t" +
                "   \t\t\t(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )\t\t\t" +
                "       values\t\t\t" +
                "            (null, 'cadastro_funcionario_ponto','_id',new._id,'U', null);\t\t\t" +
                "end;");
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        scripts.add("alter table cadastro_funcionario_ponto add  chk_sincronizar_rep char(1) default 'N' not null;");
        scripts.add("alter table cadastro_funcionario_ponto add  data_admissao date;" );
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        // Keeps the row with the lowest _id for each nsr_mobile and deletes the rest, so the
        // unique index below can be built. Example: rows with _id 3, 7 and 9 sharing one
        // nsr_mobile leave only 3. NULL nsr_mobile values never compare equal, so those rows stay.
        scripts.add(" delete  from repn_batida  where _id in (select p1._id from REPN_BATIDA p1 where exists (select (p2._id) from repn_batida p2 " +
                " where p1.nsr_mobile = p2.nsr_mobile and p1._id > p2._id )) ;");
        scripts.add("CREATE UNIQUE INDEX IND_REPN_BATIDA_2 ON repn_batida (nsr_mobile);");
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<>();
        // Rebuilds email by renaming, creating and copying. insert ... select * copies by column
        // position, so the new definition must keep the old column count and order.
        scripts.add("alter table email rename to email_old; ");
        scripts.add("create table email(    _id                integer not null,                  nome               varchar(30) not null,              email              varchar(50) not null,              provedor           varchar(80) not null,              senha              varchar(20) not null,              prioridade         smallint default 0 ,               formato            smallint default 0 ,               assunto            varchar(100) ,                     repositorio        varchar(100) ,                     com_autenticacao   char(1) default 'N' not null ,     tipo_autenticacao  smallint,                          usuario            varchar(50) not null,              porta              integer,                           copia_empresa     char(1) default 'N' not null ,      fk_sys_usuario     integer,                           assinatura         varchar(300),                      constraint pk_email primary key (_id)             );");
        scripts.add("insert into email select * from email_old;");
        scripts.add("drop table email_old");
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        scripts.add("alter table repn_batida add fuso_marcacao integer;");
        scripts.add("alter table repn_batida add identificacao_coletor varchar(50);");
        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        // As in the creation script, the company table comes before the address table that
        // references it.
        scripts.add("create table cadastro_empresa_ponto(" +
                "  _id\t\t\t\t\t\tinteger not null," +
                "  razao_social \t\t\t\tvarchar(80)," +
                "  fantasia \t\t\t\t\tvarchar(80)," +
                "  cnpj_cpf \t\t\t\t\tvarchar(18)," +
                "  chk_empresa \t\t\t\tchar(1) default 'N'  not null," +
                "  status \t\t\t\t\tsmallint," +
                "  constraint pk_cadastro_empresa_ponto primary key (_id));");

        scripts.add("create table cadastro_endereco_ponto(" +
                "  _id integer not null,  " +
                "fk_cadastro integer,  " +
                "descricao varchar(80),  " +
                "tipo_endereco smallint,  " +
                "cep varchar(8),  " +
                "tipo varchar(25),  " +
                "logradouro varchar(70),  " +
                "numero integer,  " +
                "complemento varchar(30),  " +
                "bairro varchar(50),  " +
                "cidade varchar(50),  " +
                "uf varchar(2)," +
                "  constraint pk_cadastro_endereco_ponto primary key (_id), " +
                " constraint fk_cadastro_endereco_ponto_1 foreign key (fk_cadastro) references cadastro_empresa_ponto (_id) on update cascade on delete cascade);");

        // Columns added here carry no foreign-key constraint, unlike the matching columns in the
        // creation script.
        scripts.add("alter table repn add fk_end_prestacao_servico integer;");
        scripts.add("alter table repn_batida add fk_empresa integer;");
        scripts.add("alter table repn_batida add end_prestacao_servico varchar(500);");


        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        scripts.add("alter table repn add fuso_horario smallint default 0;");
        scripts.add("alter table repn add horario_verao smallint default 0;");

        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        // Same table and triggers as in the creation script, for databases created before this
        // version.
        scripts.add("create table cadastro_func_recon_facial(  _id               integer not null,  log               integer not null default 0,  fk_cadastro       integer,  dados_rosto       varchar(10000),  " +
                "constraint pk_cadastro_func_recon_facial_1 primary key (_id),  " +
                "constraint fk_cadastro_func_recon_facial_1 foreign key (fk_cadastro) references cadastro_funcionario_ponto (_id) on update cascade on delete cascade" +
                " ); ");

        scripts.add("CREATE TRIGGER cadastro_func_recon_facial_au\t\t\t" +
                "after update on cadastro_func_recon_facial\t\t\t" +
                "for each row when (new.log = 1)\t\t\t" +
                "begin  \t\t\t" +
                "insert into change\t\t\t" +
                "   \t\t\t(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )\t\t\t" +
                "       values\t\t\t" +
                "            (null, 'cadastro_func_recon_facial','_id',new._id,'U', null);\t\t\t" +
                "end;");

        scripts.add("CREATE TRIGGER cadastro_func_recon_facial_ad			" +
                "after delete on cadastro_func_recon_facial			" +
                "for each row when (old.log = 1)			" +
                "begin			" +
                "   insert into change			" +
                "        	(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "         values			" +
                "            (null, 'cadastro_func_recon_facial','_id',old._id,'D', null);			" +
                "end;");

        scripts.add("CREATE TRIGGER cadastro_func_recon_facial_ai			" +
                "after insert on cadastro_func_recon_facial			" +
                "for each row when (new.log = 1)			" +
                "begin			" +
                "insert into change			" +
                "       		(_id,  table_name, pk_field , pk_value , type_operation, pk_master_value )			" +
                "       values			" +
                "            (null, 'cadastro_func_recon_facial','_id',new._id,'I', null);			" +
                "end;");

        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        scripts.add("alter table repn add mobile_efeito_sonoro  smallint default 0;");
        // Existing repn rows receive 2 in mobile_tempo_contador, while the other two new columns
        // default to 0.
        scripts.add("alter table repn add mobile_tempo_contador smallint default 2;");
        scripts.add("alter table repn add mobile_modo_verifica  smallint default 0;");

        listaScripts.put(++versao, scripts);

        scripts = new ArrayList<String>();
        scripts.add("alter table repn_batida add justificativa varchar(500);");

        listaScripts.put(++versao, scripts);


        // The highest key is 12, which equals the value returned by getBdVersao.
        return listaScripts;
    }

    @Override
    public HashMap<String, ArrayList<String>> getMestreDetalhe()
    {
        // No master-detail relationships are declared.
        HashMap<String, ArrayList<String>> relacionamentos = new HashMap<String, ArrayList<String>>();
        return relacionamentos;
    }

    @Override
    public String[] TabelasAReceber()
    {
        return new String[]{""};
    }

    @Override
    public String[] TabelasAImportar()
    {
        return new String[]{""};
    }

    @Override
    public int getErroComando() {
        return -1;
    }

    /**
     * Equals the last key produced by getScriptsUpdate.
     */
    @Override
    public int getBdVersao() {
        return 12;
    }
}
