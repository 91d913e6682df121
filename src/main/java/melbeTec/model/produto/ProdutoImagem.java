/*
 * Maps a row of produto_imagem: a product id, two strings named Foto and FotoLow, a timestamp, and
 * a flag that marks the main image. Both strings are mapped case-sensitive with up to 300
 * characters. Every column sits in a TrackableField and is reached through a getter and a setter.
 */
package melbeTec.model.produto;

import android.graphics.Bitmap;

import solvorio.trackable.TrackableField;

import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

import java.util.Date;

@ORMTable(TableName="produto_imagem")
public class ProdutoImagem extends BaseCadastro {

    @ORMField(FieldName = "_id",PrimaryKey=true,Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Id = new TrackableField<Integer>(0);

    @ORMField(FieldName = "fk_produto",Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    TrackableField<Integer> Fk_Produto = new TrackableField<Integer>(null);

    @ORMField(FieldName = "foto", Tamanho=300, Tipo= ORMField.BaseDadosFieldTipo.STRING, CaseSensitive = true)
    TrackableField<String> Foto = new TrackableField<String>(null);

    @ORMField(FieldName = "foto_low", Tamanho=300, Tipo= ORMField.BaseDadosFieldTipo.STRING, CaseSensitive = true)
    TrackableField<String> FotoLow = new TrackableField<String>(null);

    @ORMField(FieldName = "data_hora",Tipo=ORMField.BaseDadosFieldTipo.DATETIME)
    TrackableField<Date> DataHora = new TrackableField<Date>(new Date(System.currentTimeMillis()));

    @ORMField(FieldName = "principal",Tipo=ORMField.BaseDadosFieldTipo.SIMNAO_BOLLEAN)
    TrackableField<Boolean> Principal = new TrackableField<Boolean>(false);

    private Bitmap mBitmap = null;

    public Integer getId() {
        return Id.get();
    }

    public void setId(Integer id) {
        this.Id.set(id);
    }

    public String getFoto() {
        return Foto.get();
    }

    public void setFoto(String caminho) {
        Foto.set(caminho);
    }

    public String getFotoLow() {
        return FotoLow.get();
    }

    public void setFotoLow(String caminho) {
        FotoLow.set(caminho);
    }

    public Integer getFk_Produto() {
        return Fk_Produto.get();
    }

    public void setFk_Produto(Integer fk_Produto) {
        this.Fk_Produto.set(fk_Produto);
    }

    public Boolean getPrincipal() {
        return Principal.get();
    }

    public void setPrincipal(Boolean principal) {
        this.Principal.set(principal);
    }

    public Date getDataHora() {
        return DataHora.get();
    }

    public void setDataHora(Date dataHora) {
        this.DataHora.set(dataHora);
    }
}
