/*
 * Maps terminal rows holding an id, a raw company id and a terminal code. It extends the inherited
 * Validar with a range check that accepts terminal codes from 1 to 999.
 */
package melbeTec.model.geral;

import solvorio.trackable.TrackableField;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.orm.ORMTable;
import futura.android.basedados.br.sistema.BaseCadastro;

@ORMTable(TableName = "terminal")
public class Terminal extends BaseCadastro {

    @ORMField(PrimaryKey=true, FieldName="_id", Tipo = ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Id = new TrackableField<Integer>(null);
    @ORMField(ForeignKey = true, FieldName = "fk_empresa", Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> Fk_empresa = new TrackableField<Integer>(null);

   @ORMField(FieldName = "cod_terminal", Tipo=ORMField.BaseDadosFieldTipo.INTEGER)
    private TrackableField<Integer> CodTerminal = new TrackableField<Integer>(null);


    public Integer getId() {
     return Id.get();
    }
    public void setId(Integer value) {  Id.set(value);   }

    public Integer getFk_empresaInteger() {
     return Fk_empresa.get();
    }
    public void setFk_empresaInteger(Integer value) {    Fk_empresa.set(value);   }

	public Integer getCodTerminal() {
		return CodTerminal.get();
	}
	public void setCodTerminal(Integer codTerminal) {
		CodTerminal.set(codTerminal);
	}

    /**
     * Runs the base validation first, then rejects a bad code with a string-resource exception.
     * The null-or-zero test comes first so the later comparisons never unbox null. For example,
     * 1000 fails the second check, -5 passes the first two and fails the third, and both 1 and 999
     * pass.
     */
    @Override
    public void Validar() throws Exception {
        super.Validar();

        if (getCodTerminal() == null || getCodTerminal() == 0)
            throw new ExceptionRes(br.com.syrotix.genericmodel.R.string.informe_codigo_terminal);
        if (getCodTerminal() > 999)
            throw new ExceptionRes(br.com.syrotix.genericmodel.R.string.numero_terminal_max_digitos);
        if (getCodTerminal() < 0)
            throw new ExceptionRes(br.com.syrotix.genericmodel.R.string.numero_terminal_menor_0);
    }
}
