package solvorio;

import android.util.Log;

import solvorio.trackable.Trackable;
import solvorio.utils.Function;
import solvorio.utils.Property;

/**
 * Liga uma propriedade de UI (destino) a uma propriedade do modelo (origem).
 * O valor da origem e lido dentro de uma avaliacao rastreada, convertido pelo ValueConverter e
 * gravado no destino; quando algo lido muda (TrackableField.set, Trackable.updateTrackers), a
 * leitura e refeita. Em TWO_WAY o destino tambem e rastreado, e o que ele avisar volta convertido
 * para a origem; se a gravacao na origem (setter do modelo) lancar uma excecao, a mensagem vai
 * para o errorShow do destino.
 */
public class Binding {

    private final Property<Object> target;
    private final Property<Object> source;
    private final BindingMode mode;
    private final ValueConverter converter;

    /**
     * Verdadeiro enquanto a propria ligacao grava no destino ou trata o valor dele: avisos do
     * destino nesse meio tempo so renovam o rastreio, sem voltar para a origem.
     */
    private boolean atualizando = false;

    private final Trackable.Tracker sourceTracker = new Trackable.Tracker() {
        public void update() {
            updateTarget();
        }
    };

    private final Trackable.Tracker targetTracker = new Trackable.Tracker() {
        public void update() {
            if (atualizando) {
                trackTarget();
            } else {
                updateSource();
            }
        }
    };

    @SuppressWarnings("unchecked")
    public Binding(Property<?> target, Property<?> source, BindingMode mode, ValueConverter converter) {
        this.target = (Property<Object>) target;
        this.source = (Property<Object>) source;
        this.mode = mode;
        this.converter = converter == null ? ValueConverter.getDefaultConverter() : converter;

        updateTarget();
        this.target.onInitialize();

        if (mode == BindingMode.TWO_WAY) {
            trackTarget();
        }
    }

    /**
     * Origem -> destino.
     */
    private void updateTarget() {
        Object valor = Trackable.evaluate(sourceTracker, new Function<Object>() {
            public Object evaluate() {
                return source.getValue();
            }
        });

        boolean anterior = atualizando;
        atualizando = true;
        try {
            target.setValue(converter.convertToTarget(valor, target.getPropertyType()));
        } finally {
            atualizando = anterior;
        }
    }

    /**
     * Le o destino rastreando-o, para ser avisado quando a UI mudar.
     */
    private Object trackTarget() {
        return Trackable.evaluate(targetTracker, new Function<Object>() {
            public Object evaluate() {
                return target.getValue();
            }
        });
    }

    /**
     * Destino -> origem; a mensagem de uma excecao do conversor ou do setter vai para o errorShow
     * do destino.
     */
    private void updateSource() {
        atualizando = true;
        try {
            Object valor = trackTarget();
            try {
                source.setValue(converter.convertToSource(valor, source.getPropertyType()));
            } catch (RuntimeException e) {
                Log.w("SOLVORIO", "Erro ao gravar o valor da UI no modelo", e);
                target.showError(e.getMessage());
            }
        } finally {
            atualizando = false;
        }
    }

}
