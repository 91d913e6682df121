package melbeTec.bluetooth;

import android.app.Activity;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;

/**
 * Builder to start the bluetooth printer
 */

public class BluetoothPrinterBuilder {
    static BluetoothPrinterBuilder mInstance;
    String mPrinterName;
    BluetoothPrinter.BluetoothPrinterListener mListener;
    BluetoothPrinterType mType;
    Activity mActivity;

    /**
     * FactoryMethod da clase, usado para obter uma instância
     *
     * @return BluetoothPrinterBuilder
     */
    public static BluetoothPrinterBuilder getInstance() {
        if (mInstance == null) mInstance = new BluetoothPrinterBuilder();
        return mInstance;
    }

    /**
     * seta o nome do dispositivo para imprimir
     *
     * @param name nome do dispositivo
     * @return BluetoothPrinterBuilder
     */
    public BluetoothPrinterBuilder setDeviceName(String name) {
        mPrinterName = name;
        return mInstance;
    }

    /**
     * seta o nome do listener para imprimir
     *
     * @param listener nome do listener
     * @return BluetoothPrinterBuilder
     */
    public BluetoothPrinterBuilder setPrinterDeviceListener(BluetoothPrinter.BluetoothPrinterListener listener) {
        mListener = listener;
        return mInstance;
    }

    /**
     * seta o tipo de dispositivo para imprimir
     *
     * @param type tipo de dispositivo
     * @return BluetoothPrinterBuilder
     */
    public BluetoothPrinterBuilder setPrinterDeviceType(BluetoothPrinterType type) {
        mType = type;
        return mInstance;
    }

    /**
     * seta o contexto de execução
     *
     * @param activity activity de execução
     * @return BluetoothPrinterBuilder
     */
    public BluetoothPrinterBuilder setActivity(Activity activity) {
        mActivity = activity;
        return mInstance;
    }

    /**
     * Segundo o nome e digitada a instancia de dispositivo
     *
     * @return BluetoothPrinter
     * @throws Exception Muitas possibilidades de erros
     */
    public BluetoothPrinter build() throws Exception {
        BluetoothPrinter printer = null;
        switch (mType) {
            case GENERIC_TEXT:
                printer = new GenericBluetoothPrinter(mActivity, mListener, mPrinterName);
                break;
            case DATEC:
                printer = new DatecBluetoothPrinter(mActivity, mListener, mPrinterName);
                break;
            case GENERIC_2:
                printer = new GenericTwoBluetoothPrinter(mActivity, mListener, mPrinterName);
                break;
            case MPT_III:
                printer = new MPTIIIBluetoothPrinter(mActivity, mListener, mPrinterName);
                break;
            default:
                throw new Exception("Tipo de BluetoothPrinter não implementado");
        }
        return printer;
    }

    /**
     * Tipos de impressoras Conhecidas e planejadas
     */
    public enum BluetoothPrinterType {
        GENERIC_TEXT(R.string.enum_bluetooth_printer_generico, GenericBluetoothPrinter.class),
        DATEC(R.string.enum_bluetooth_printer_datec, DatecBluetoothPrinter.class),
        GENERIC_2(R.string.enum_bluetooth_printer_generico_2, GenericTwoBluetoothPrinter.class),
        MPT_III(R.string.enum_bluetooth_printer_mpt3, MPTIIIBluetoothPrinter.class);

        int mDesc;
        public Class<? extends BluetoothPrinter> mClass;

        BluetoothPrinterType(int desc, Class<? extends BluetoothPrinter> printerClass) {
            mDesc = desc;
            mClass = printerClass;
        }

        @Override
        public String toString() {
            return ApplicationContext.get().getString(mDesc);
        }
    }

}
