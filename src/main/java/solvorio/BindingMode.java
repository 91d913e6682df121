package solvorio;

/**
 * Sentido de uma ligacao: ONE_WAY leva o valor do modelo (origem) para a UI (destino);
 * TWO_WAY leva tambem o que a UI alterar de volta para o modelo.
 */
public enum BindingMode {
    ONE_WAY,
    TWO_WAY
}
