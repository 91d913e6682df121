/*
 * Builds Binding objects that connect a view's property, found by id and reached by reflection, to
 * a named property of a model object. The many bind overloads only fill in defaults and funnel
 * into three builders, for Activity, Fragment and View, each taking a mode and a converter. The
 * builders wrap the view in a WeakReflectedProperty, pass it through UiProperty.make, pair it with
 * a ReflectedProperty on the model, and construct the Binding. An omitted mode becomes
 * BindingMode.ONE_WAY and an omitted converter becomes ValueConverter.getDefaultConverter().
 * Overloads without a model object use the Activity, Fragment or View itself as the model. The
 * class holds no state and cannot be instantiated.
 */
package solvorio.ui;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import solvorio.Binding;
import solvorio.BindingMode;
import solvorio.ValueConverter;
import solvorio.utils.Property;
import solvorio.utils.ReflectedProperty;
import solvorio.utils.WeakReflectedProperty;

/**
 * Responsavel por possibilitar as 'ligacoes' entre os dados e a UI
 */

public final class UiBinder {

    //region ----- ONE WAY -----

    /**
     * Cria uma ligacao unidirecional de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName').
     */
    public static Binding bind(Activity activity, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName) {

        // Adds ONE_WAY and goes to the mode overload, which in turn adds the default converter
        // before reaching the Activity builder.
        return bind(activity, viewId, viewPropertyName, binderObject, objectPropertyName, BindingMode.ONE_WAY);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName').
     */
    public static Binding bind(Fragment fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName) {

        // Same chain as the Activity form; the Fragment builder reads fragment.getView(), so the
        // fragment's view must already exist.
        return bind(fragment, viewId, viewPropertyName, binderObject, objectPropertyName, BindingMode.ONE_WAY);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName').
     */
    public static Binding  bind(View fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName) {

        // The parameter is a View despite its name; the chain ends in the View builder, which
        // searches that view's subtree for viewId.
        return bind(fragment, viewId, viewPropertyName, binderObject, objectPropertyName, BindingMode.ONE_WAY);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Activity
     * (de nome 'objectPropertyName').
     */
    public static Binding bind(Activity binderObject, int viewId, String viewPropertyName, String objectPropertyName) {

        // No model is passed, so the Activity becomes the model. The chain runs through the
        // ONE_WAY overload, then adds the default converter, then calls the Activity builder with
        // the Activity in both roles.
        return bind(binderObject, viewId, viewPropertyName, objectPropertyName, BindingMode.ONE_WAY);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Fragment
     * (de nome 'objectPropertyName').
     */
    public static Binding bind(Fragment binderObject, int viewId, String viewPropertyName, String objectPropertyName) {

        // The Fragment is both the source of the view and the model, so objectPropertyName is
        // looked up on the Fragment object itself.
        return bind(binderObject, viewId, viewPropertyName, objectPropertyName, BindingMode.ONE_WAY);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria View
     * (de nome 'objectPropertyName').
     */
    public static Binding bind(View view, int viewId, String viewPropertyName, String objectPropertyName) {

        // Skips the intermediate overloads and calls the View builder directly, passing the view
        // as the model and filling in ONE_WAY and the default converter here.
        return bind(view, viewId, viewPropertyName, view, objectPropertyName, BindingMode.ONE_WAY, ValueConverter.getDefaultConverter());

    }

    //endregion

    //region ----- ONE WAY + CONVERTER -----

    /**
     * Cria uma ligacao unidirecional de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName').
     * Inclui um ValueConverter.
     */
    public static Binding bind(Activity activity, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, ValueConverter converter) {

        // Keeps the caller's converter and only adds ONE_WAY.
        return bind(activity, viewId, viewPropertyName, binderObject, objectPropertyName, BindingMode.ONE_WAY, converter);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName').
     * Inclui um ValueConverter.
     */
    public static Binding bind(Fragment fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, ValueConverter converter) {

        // Only adds ONE_WAY; the Fragment builder still needs getView() to be non-null.
        return bind(fragment, viewId, viewPropertyName, binderObject, objectPropertyName, BindingMode.ONE_WAY, converter);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName').
     * Inclui um ValueConverter.
     */
    public static Binding bind(View fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, ValueConverter converter) {

        // Only adds ONE_WAY before the View builder.
        return bind(fragment, viewId, viewPropertyName, binderObject, objectPropertyName, BindingMode.ONE_WAY, converter);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Activity
     * (de nome 'objectPropertyName').
     * Inclui um ValueConverter.
     */
    public static Binding bind(Activity binderObject, int viewId, String viewPropertyName, String objectPropertyName, ValueConverter converter) {

        // Goes to the self-model overload with mode and converter, which then repeats the Activity
        // as the model.
        return bind(binderObject, viewId, viewPropertyName, objectPropertyName, BindingMode.ONE_WAY, converter);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Fragment
     * (de nome 'objectPropertyName').
     * Inclui um ValueConverter.
     */
    public static Binding bind(Fragment binderObject, int viewId, String viewPropertyName, String objectPropertyName, ValueConverter converter) {

        // Adds ONE_WAY; the next overload supplies the Fragment as the model.
        return bind(binderObject, viewId, viewPropertyName, objectPropertyName, BindingMode.ONE_WAY, converter);

    }

    /**
     * Cria uma ligacao unidirecional de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria View
     * (de nome 'objectPropertyName').
     * Inclui um ValueConverter.
     */
    public static Binding bind(View view, int viewId, String viewPropertyName, String objectPropertyName, ValueConverter converter) {

        // Uses the view as the model and adds ONE_WAY.
        return bind(view, viewId, viewPropertyName, view, objectPropertyName, BindingMode.ONE_WAY, converter);

    }

    //endregion

    //region ----- DEFINED MODE -----

    /**
     * Cria uma ligacao de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(Activity activity, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, BindingMode mode) {

        // Adds only the default converter, keeping the caller's mode.
        return bind(activity, viewId, viewPropertyName, binderObject, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(Fragment fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, BindingMode mode) {

        // Adds the default converter; the Fragment builder follows.
        return bind(fragment, viewId, viewPropertyName, binderObject, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade do objeto 'binderObject'
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(View fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, BindingMode mode) {

        // Adds the default converter; the View builder follows.
        return bind(fragment, viewId, viewPropertyName, binderObject, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao da propriedade 'property' para uma propriedade da Fragment
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(Fragment fragment, Property<?> property, String objectPropertyName, BindingMode mode) {

        // Argument order changes here: property comes first and the Fragment becomes the model
        // object, so objectPropertyName is read from the Fragment by reflection. No view lookup
        // happens, so getView() is not needed on this path.
        return bind(property, fragment, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao da propriedade 'property' para uma propriedade da View
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(View fragment, Property<?> property, String objectPropertyName, BindingMode mode) {

        // The View is the model whose objectPropertyName is reached by reflection; property is the
        // UI side.
        return bind(property, fragment, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao da propriedade 'property' para uma propriedade da Activity
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(Activity activity, Property<?> property, String objectPropertyName, BindingMode mode) {

        // Same as the Fragment form, with the Activity as the model object.
        return bind(property, activity, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Activity
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(Activity binderObject, int viewId, String viewPropertyName, String objectPropertyName, BindingMode mode) {

        // Adds the default converter and goes to the self-model overload with mode and converter.
        return bind(binderObject, viewId, viewPropertyName, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Fragment
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(Fragment binderObject, int viewId, String viewPropertyName, String objectPropertyName, BindingMode mode) {

        // Adds the default converter; the Fragment is then passed as the model too.
        return bind(binderObject, viewId, viewPropertyName, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    /**
     * Cria uma ligacao de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria View
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     */
    public static Binding bind(View view, int viewId, String viewPropertyName, String objectPropertyName, BindingMode mode) {

        // Goes straight to the View builder with the view as the model and the default converter.
        return bind(view, viewId, viewPropertyName, view, objectPropertyName, mode, ValueConverter.getDefaultConverter());

    }

    //endregion

    //region ----- DEFINED MODE + CONVERTER -----

    /**
     * Cria uma ligacao de um elemento da Activity (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Activity
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     * Inclui um ValueConverter.
     */
    public static Binding bind(Activity binderObject, int viewId, String viewPropertyName, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // Passes binderObject twice, once as the place to find viewId and once as the model.
        return bind(binderObject, viewId, viewPropertyName, binderObject, objectPropertyName, mode, converter);

    }

    /**
     * Cria uma ligacao de um elemento da Fragment (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria Fragment
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     * Inclui um ValueConverter.
     */
    public static Binding bind(Fragment binderObject, int viewId, String viewPropertyName, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // Passes the Fragment twice, as the view source and as the model.
        return bind(binderObject, viewId, viewPropertyName, binderObject, objectPropertyName, mode, converter);

    }

    /**
     * Cria uma ligacao de um elemento View (de identificacao 'viewId',
     * e propriedade 'viewPropertyName'), para uma propriedade da propria View
     * (de nome 'objectPropertyName') e de um modo preestabelecido.
     * Inclui um ValueConverter.
     */
    public static Binding bind(View view, int viewId, String viewPropertyName, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // Passes the view twice, as the root searched for viewId and as the model.
        return bind(view, viewId, viewPropertyName, view, objectPropertyName, mode, converter);

    }

    //endregion

    //region ----- CONVERTER -----

    public static Binding bind(Activity fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // findViewById returns null when viewId is not in the Activity's content view, and that
        // null is handed to WeakReflectedProperty unchanged.
        Property<?> fragmentProperty = new WeakReflectedProperty(fragment.findViewById(viewId), viewPropertyName);

        // Only the view side goes through UiProperty.make; the model side is not wrapped.
        Property<?> uiFragmentProperty = UiProperty.make(fragmentProperty);

        // The view-side property is always the first Binding argument and the model property the
        // second.
        return new Binding(uiFragmentProperty, new ReflectedProperty(binderObject,objectPropertyName),mode,converter);

    }

    /**
     * Same steps as the Activity builder, but the view is looked up under the Fragment's root
     * view.
     */
    public static Binding bind(Fragment fragment, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // Fragment.getView() is null before the fragment's view is created or after it is
        // destroyed, and this line then throws; call it once the view exists, e.g. from
        // onViewCreated onward.
        Property<?> fragmentProperty = new WeakReflectedProperty(fragment.getView().findViewById(viewId), viewPropertyName);

        // As in the Activity builder, only the view side is passed through UiProperty.make.
        Property<?> uiFragmentProperty = UiProperty.make(fragmentProperty);

        return new Binding(uiFragmentProperty, new ReflectedProperty(binderObject,objectPropertyName),mode,converter);

    }

    //endregion

    //region ----- PROPERTY -----

    public static Binding bind(View view, int viewId, String viewPropertyName, Object binderObject, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // Unlike the Activity and Fragment builders, this one delegates to the Property-pair
        // overload, which applies UiProperty.make, so the Binding comes out built the same way.
        return bind(new WeakReflectedProperty(view.findViewById(viewId), viewPropertyName),new ReflectedProperty(binderObject,objectPropertyName),mode,converter);

    }

    /**
     * Takes a ready-made UI property, such as SpinnerPositionPropertyInteger, and a model property
     * found by name.
     */
    public static Binding bind(Property<?> property, Object binderObject, String objectPropertyName, BindingMode mode) {

        // Adds the default converter.
        return bind(property,new ReflectedProperty(binderObject,objectPropertyName),mode,ValueConverter.getDefaultConverter());

    }

    public static Binding bind(Property<?> property, Object binderObject, String objectPropertyName, BindingMode mode, ValueConverter converter) {

        // Keeps the caller's converter; the model property is reached by reflection on
        // binderObject.
        return bind(property,new ReflectedProperty(binderObject,objectPropertyName),mode,converter);

    }

    /**
     * For two ready-made properties; only the default converter is added.
     */
    public static Binding bind(Property<?> property, Property<?> objectProperty, BindingMode mode) {

        return bind(property,objectProperty,mode,ValueConverter.getDefaultConverter());

    }

    public static Binding bind(Property<?> property, Property<?> objectProperty, BindingMode mode, ValueConverter converter) {

        // Every path through UiBinder applies UiProperty.make to the UI side exactly once, either
        // here or in the Activity and Fragment builders.
        Property<?> fragmentProperty = UiProperty.make(property);

        // mode and converter reach Binding unchanged, with the UI property first and
        // objectProperty second, the same order the builders use.
        return new Binding(fragmentProperty,objectProperty,mode,converter);

    }

    //endregion

    private UiBinder() {

    }

}
