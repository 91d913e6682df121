/*
 * Maps one vehicle row of the cadastro_veiculo table, linked to a cadastro by the fk_cadastro id,
 * with plate, model, description and an active or inactive status. Each column is a TrackableField
 * that gets a default in the constructor and is read or written through a getter and setter. The
 * status can also be set from the enum's position.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "cadastro_veiculo")
public class CadastroVeiculo extends BaseCadastro
{

    /**
     * Declaration order matters: setStatusInteger picks a constant by index, so 0 is ATIVO and 1
     * is INATIVO.
     */
    public enum VeiculoStatus
    {
        ATIVO, INATIVO
    }

    @ORMField(FieldName = "_id", PrimaryKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id;

    /**@param Cadastro
     * FK  Cadastro
     * */
    @ORMField(FieldName = "fk_cadastro", ForeignKey = true, Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Fk_cadastro;

    /**@param Placa
     * Placa do veiculo*/
    @ORMField(FieldName = "placa", Tamanho = 8, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Placa;

    /**@param Modelo
     * Modelo do veiculo*/
    @ORMField(FieldName = "modelo", Tamanho = 40, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Modelo;

    /**@param Descricao
     * Descrição do veiculo*/
    @ORMField(FieldName = "descricao", Tamanho = 80, Tipo = ORMField.BaseDadosFieldTipo.STRING)
    TrackableField<String> Descricao;

    /**@param Status
     * Status do cadastro do veiculo</p>
     * Ativo</br>
     * Inativo</br>
     * Predefinição: Ativo
     * */
    @ORMField(FieldName = "status", Tipo = ORMField.BaseDadosFieldTipo.ENUM)
    private TrackableField<VeiculoStatus> Status;

    //---------------------------------------------------------------

    public CadastroVeiculo()
    {
        // Id starts at 0 and Status at ATIVO; the foreign key and the text fields start as null,
        // so their getters can return null on a new object.
        Id = new TrackableField<Integer>(0);
        Fk_cadastro = new TrackableField<Integer>(null);
        Placa = new TrackableField<String>(null);
        Modelo = new TrackableField<String>(null);
        Descricao = new TrackableField<String>(null);
        Status = new TrackableField<VeiculoStatus>(VeiculoStatus.ATIVO);
    }

    public VeiculoStatus getStatus()
    {
        return Status.get();
    }

    public void setStatus(VeiculoStatus status)
    {
        this.Status.set(status);
    }

    public void setStatusInteger(Integer indice)
    {
        // An index of 0 gives ATIVO and 1 gives INATIVO. Any other index throws
        // ArrayIndexOutOfBoundsException, and null throws NullPointerException when unboxed.
        this.Status.set(VeiculoStatus.values()[indice]);
    }

    public Integer getId()
    {
        return Id.get();
    }

    public void setId(Integer id)
    {
        Id.set(id);
    }

    public Integer getFk_cadastroInteger() {
        return Fk_cadastro.get();
    }

    public void setFk_cadastroInteger(Integer fk_cadastro)
    {
        this.Fk_cadastro.set(fk_cadastro);
    }

    public String getDescricao() {
        return Descricao.get();
    }

    public void setDescricao(String descricao) {
        this.Descricao.set(descricao);
    }


    public String getPlaca() {
        return Placa.get();
    }

    public void setPlaca(String placa) {
        this.Placa.set(placa);
    }

    public String getModelo() {
        return Modelo.get();
    }

    public void setModelo(String modelo) {
        this.Modelo.set(modelo);
    }
}
