/*
 * Mutable record of one logged change: the table name, the old and new IDs and a one-character
 * operation code. It has plain getters and setters, and the constructor does no validation.
 */
package futura.android.replicador.br.controle;

public class ReplicadorLogEnvio {
    protected String TableName;

    /**
     * Boxed Integers, so either ID may be null; callers that unbox them must check for null first.
     */
    protected Integer IDOld;

    protected Integer IDNew;

    protected char Operacao;

    public ReplicadorLogEnvio(String tableName, Integer oldID, Integer newID, char operacao) {
        TableName = tableName;
        IDOld = oldID;
        IDNew = newID;
        Operacao = operacao;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public Integer getIDOld() {
        return IDOld;
    }

    public void setIDOld(Integer IDOld) {
        this.IDOld = IDOld;
    }

    public Integer getIDNew() {
        return IDNew;
    }

    public void setIDNew(Integer IDNew) {
        this.IDNew = IDNew;
    }

    public char getOperacao() {
        return Operacao;
    }

    public void setOperacao(char operacao) {
        Operacao = operacao;
    }
}
