/*
 * Talks to a scanner device over a caller-supplied pair of byte streams by framing commands into
 * packets and matching replies to them. A background receiver thread cuts the input into packets
 * and splits them by their command byte. Barcode, button and RFID events go to listeners or to an
 * RFID byte queue; every other packet is queued as a reply. The public methods go through
 * transmit, which writes one packet and waits for the queued reply with the same command byte.
 * That reply is checked for an error code, and its payload is returned to be decoded. close, or
 * any read failure, records an error in mLastError, which stops the receiver and fires the
 * disconnect callback.
 */
package com.mirivo.api.linea;

import com.mirivo.api.barcode.Barcode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class LineaPro {

	/**
	 * When true, read and write print every chunk of traffic as hex to standard output.
	 */
	private static boolean DEBUG = false;

	private static final int EVN_RFID = 0x1F;

	private static final int EVN_BAR_DATA = 0x05;

	private static final int EVN_BUTTON_STATE = 0x06;

	private static final int CMD_SYSTEM = 0x01;

	private static final int CMD_FW_UPDATE_START = 0xF0;

	private static final int CMD_FW_UPDATE_ERASE = 0xF1;

	private static final int CMD_FW_UPDATE_WRITE = 0xF2;

	private static final int CMD_FW_UPDATE_STOP = 0xF3;

	private static final int CMD_BAR_SCAN_START = 3;

	private static final int CMD_BAR_SCAN_STOP = 4;

	private static final int CMD_BAR_SET_BEEP = 11;

	private static final int CMD_BAR_SET_TIMEOUT = 8;

	private static final int CMD_BAR_SET_MODE = 9;

	private static final int CMD_BAR_ENABLE_SCAN_BUTTON = 10;

	private static final int CMD_BAR_DIRECT_READ = 22;

	private static final int CMD_BAR_DIRECT_WRITE = 23;

	private static final int CMD_BAR_HOLD_ON = 24;

	private static final int CMD_BAR_CUSTOM_INIT = 35;

	private static final int CMD_BAR_START_FW_DWN = 36;

	private static final int CMD_BAR_DEFAULT = 51;

	private static final int CMD_GET_BATTERY_VOLTAGE = 13;

	private static final int CMD_BEEP = 15;

	private static final int CMD_ENABLE_BATTERY_CHARGE = 16;

	private static final int CMD_BATTERY_INFO = 64;

	private static final int CMD_RFID = 32;

	private static final int CMD_SETTINGS = 58;

	private static final int CMD_LED = 52;

	private static final int CMD_VIBRATOR = 53;

	/**
	 * Largest frame the receiver buffer can hold: a 2048-byte payload plus the 6-byte header.
	 */
	private static final int MAX_PACKET_SIZE = 2048 + 6;

	private static final int PACKET_HEADER_SIZE = 6;

	/**
	 * Milliseconds that readPacket waits for each queued packet before giving up.
	 */
	private static final int PACKET_TIMEOUT = 4000;

	public static final int RFID_MODULE_MURATA = 0x00;

	public static final int RFID_MODULE_CLRC663 = 0x01;

	public static final int BARCODE_MODE_SINGLE_SCAN = 0x00;

	public static final int BARCODE_MODE_MULTI_SCAN = 0x01;

	public static final int BARCODE_MODE_MOTION_DETECT = 0x02;

	public static final int BARCODE_MODE_SINGLE_SCAN_ON_RELEASE = 0x03;

	public static final int BARCODE_MODE_MULTI_SCAN_NO_DUPLICATE = 0x04;

	private ReceiverThread mReceiverThread;

	private BarcodeListener mBarcodeListener;

	private ConnectionListener mConnListener;

	private ButtonListener mButtonListener;

	private InputStream mBaseInputStream = null;

	private OutputStream mBaseOutputStream = null;

	/**
	 * Reply packets queued by the receiver thread and taken oldest-first by readPacket; every
	 * access locks on the list itself.
	 */
	private List<byte[]> mPacketBuffer;

	/**
	 * Written as the sixth header byte of each outgoing packet and then incremented; only the low
	 * 8 bits reach the wire, so it wraps after 255.
	 */
	private int mPacketSequence;

	/**
	 * Bytes of RFID data, filled by EVN_RFID events and by replies to the RFID output stream,
	 * drained by the RFID input stream; guarded by its own lock.
	 */
	private LinkedList<Byte> mRfidInputBuffer = new LinkedList<Byte>();

	/**
	 * First error seen; once non-null the receiver loop ends and the RFID streams throw it. close
	 * sets it too.
	 */
	private IOException mLastError;

	public static interface BarcodeListener {

		public void onReadBarcode(Barcode barcode);
	}

	public static interface ConnectionListener {

		public void onDisconnect();
	}

	public static interface ButtonListener {

		public void onButtonStateChanged(int button, boolean state);
	}

	public static class BatteryInfo {

		private int mVoltage;

		private int mCapacity;

		private int mHealthLevel;

		private int mInitialCapacity;

		private boolean mChangingState;

		private Fuelgauge mFuelgauge;

		public class Fuelgauge {

			private int mTemperature;

			private int mVoltage;

			private int mNominalAvailableCapacity;

			private int mFullAvailableCapacity;

			private int mRemainingCapacity;

			private int mFullChargeCapacity;

			private int mAverageCurrent;

			private int mStandbyCurrent;

			private int mMaxLoadCurrent;

			private int mAveragePower;

			private int mStateOfCharge;

			private int mInternalTemperature;

			private int mStateOfHealth;

			// All values are 16-bit little-endian
			private Fuelgauge(byte[] data) {
				// Each pair is low byte first, e.g. bytes 0xA5, 0x0B give 0x0BA5 = 2981, which
				// getTemperature reports as 298.1.
				mTemperature = ((0xFF & data[0])) | ((0xFF & data[1]) << 8);
				mVoltage = ((0xFF & data[2])) | ((0xFF & data[3]) << 8);
				mNominalAvailableCapacity = ((0xFF & data[4])) | ((0xFF & data[5]) << 8);
				mFullAvailableCapacity = ((0xFF & data[6])) | ((0xFF & data[7]) << 8);
				mRemainingCapacity = ((0xFF & data[8])) | ((0xFF & data[9]) << 8);
				mFullChargeCapacity = ((0xFF & data[10])) | ((0xFF & data[11]) << 8);
				// Here and in the next three fields the high byte is not masked, so its sign
				// carries into the result: bytes 0x18, 0xFC give -1024 | 0x18 = -1000.
				mAverageCurrent = ((0xFF & data[12])) | (data[13] << 8);
				mStandbyCurrent = ((0xFF & data[14])) | (data[15] << 8);
				mMaxLoadCurrent = ((0xFF & data[16])) | (data[17] << 8);
				mAveragePower = ((0xFF & data[18])) | (data[19] << 8);
				// From here on both bytes are masked again, so the values stay in 0..65535.
				mStateOfCharge = ((0xFF & data[20])) | ((0xFF & data[21]) << 8);
				mInternalTemperature = ((0xFF & data[22])) | ((0xFF & data[23]) << 8);
				mStateOfHealth = ((0xFF & data[24])) | ((0xFF & data[25]) << 8);
			}

			public float getTemperature() {
				return mTemperature / 10.0f;
			}

			public int getVoltage() {
				return mVoltage;
			}

			public int getNominalAvailableCapacity() {
				return mNominalAvailableCapacity;
			}

			public int getFullAvailableCapacity() {
				return mFullAvailableCapacity;
			}

			public int getRemainingCapacity() {
				return mRemainingCapacity;
			}

			public int getFullChargeCapacity() {
				return mFullChargeCapacity;
			}

			public int getAverageCurrent() {
				// signed
				return mAverageCurrent;
			}

			public int getStandbyCurrent() {
				// signed
				return mStandbyCurrent;
			}

			public int getMaxLoadCurrent() {
				// signed
				return mMaxLoadCurrent;
			}

			public int getAveragePower() {
				// signed
				return mAveragePower;
			}

			public int getStateOfCharge() {
				return mStateOfCharge;
			}

			public float getInternalTemperature() {
				return mInternalTemperature / 10.0f;
			}

			public int getStateOfHealth() {
				return mStateOfHealth;
			}
		}

		private BatteryInfo(byte[] data) {

			// Each field is read only if the reply reaches its last byte; shorter replies leave
			// the rest at 0, false or null. Voltage and initial capacity are high byte first,
			// unlike the fuel gauge block.
			if (data.length > 1)
				mVoltage = ((0xFF & data[1])) | ((0xFF & data[0]) << 8);

			if (data.length > 2)
				mCapacity = data[2] & 0xFF;

			if (data.length > 3)
				mHealthLevel = data[3] & 0xFF;

			if (data.length > 5)
				mInitialCapacity = ((0xFF & data[5])) | ((0xFF & data[4]) << 8);

			if (data.length > 6)
				mChangingState = data[6] != 0;

			// A fuel gauge block is taken from bytes 8..33, which needs at least 34 bytes;
			// otherwise getFuelgauge returns null.
			if (data.length > 33) {
				byte[] fuelgaugeData = new byte[26];
				System.arraycopy(data, 8, fuelgaugeData, 0, 26);
				mFuelgauge = new Fuelgauge(fuelgaugeData);
			}
		}

		static BatteryInfo parse(byte[] data) {
			return new BatteryInfo(data);
		}

		public int getVoltage() {
			return mVoltage;
		}

		public int getCapacity() {
			return mCapacity;
		}

		public int getHealthLevel() {
			return mHealthLevel;
		}

		public int getInitialCapacity() {
			return mInitialCapacity;
		}

		public boolean isCharging() {
			return mChangingState;
		}

		public Fuelgauge getFuelgauge() {
			return mFuelgauge;
		}
	}

	private class ReceiverThread extends Thread {

		public void run() {

			// Holds bytes that are not yet a whole frame; length counts how many of them are
			// valid.
			byte[] buffer = new byte[MAX_PACKET_SIZE];

			int length = 0;
			int readed = 0;

			try {
				// Runs until close or a read failure sets mLastError; read throws at end of
				// stream, which leaves through the catch.
				while (mLastError == null) {

					readed = read(buffer, length, buffer.length - length);

					if (readed > 0) {
						length += readed;
					}

					// Handles every whole frame in the buffer before reading again, since one read
					// can bring several frames or a fraction of one.
					while (length >= PACKET_HEADER_SIZE) {

						// Payload length is stored big-endian in bytes 1 and 2
						int packetLength = (buffer[1] & 0xFF) << 8 | (buffer[2] & 0xFF);
						packetLength += PACKET_HEADER_SIZE;
						// A length that would not fit the buffer means the stream is out of step,
						// so the connection is dropped rather than read on.
						if (packetLength > MAX_PACKET_SIZE) {
							throw new IOException("Invalid packet length");
						}
						if (length < packetLength)
							break;

						processPacket(buffer, packetLength);

						length -= packetLength;
						// Shifts the leftover bytes to the front: with 10 bytes held and a 2-byte
						// payload, the frame is 8 bytes and 2 bytes move to index 0.
						System.arraycopy(buffer, packetLength, buffer, 0, length);

						if (mLastError != null)
							break;
					}
				}
			} catch (IOException e) {

				if (DEBUG) {
					e.printStackTrace();
				}

				// Keeps the first error, so an exception caused by close does not hide the
				// "closed" reason set there.
				if (mLastError == null) {
					mLastError = e;
				}
			} finally {
				// Runs however the loop ends, so the disconnect listener hears once per receiver
				// thread.
				raiseDisconnect();
			}
		}
	}

	public LineaPro(InputStream inputStream, OutputStream outputStream) {

		if (inputStream == null) {
			throw new NullPointerException("The argument 'inputStream' is null");
		}

		if (outputStream == null) {
			throw new NullPointerException("The argument 'outputStream' is null");
		}

		mBaseInputStream = inputStream;
		mBaseOutputStream = outputStream;

		mPacketBuffer = new LinkedList<byte[]>();
		mPacketSequence = 0;

		// The receiver starts right away, so replies and events are queued from the start even
		// before any listener is set.
		mReceiverThread = new ReceiverThread();
		mReceiverThread.start();
	}

	public synchronized void close() {

		// Set before the streams close so the receiver, on failing its blocked read, sees the
		// object as closed and keeps this error.
		mLastError = new IOException("The object is closed");

		try {
			if (mBaseInputStream != null) {
				mBaseInputStream.close();
			}
		} catch (IOException e) {
		}

		try {
			if (mBaseOutputStream != null) {
				mBaseOutputStream.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 
	 * @param debug
	 *            True to enable logs.
	 */
	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	private static final String byteArrayToHexString(byte[] data, int offset, int count) {
		final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		// Three characters per byte, two hex digits and a space: {0x1F, 0x05} becomes "1F 05 ".
		char[] buf = new char[3 * count];
		int charPos = 0;
		for (int i = 0; i < count; i++) {
			byte v = (byte) data[offset + i];
			buf[charPos++] = digits[(v >> 4) & 0xF];
			buf[charPos++] = digits[v & 0xF];
			buf[charPos++] = ' ';
		}
		return new String(buf, 0, charPos);
	}

	private static final String byteArrayToHexString(byte[] data) {
		return byteArrayToHexString(data, 0, data.length);
	}

	public void setConnectionListener(ConnectionListener listener) {
		mConnListener = listener;
	}

	private void raiseDisconnect() {

		// Reads the field once so a listener swapped out meanwhile is not called as null.
		final ConnectionListener listener = mConnListener;

		if (listener != null) {
			// Each callback runs on its own new thread so a slow listener cannot stall packet
			// reading; callbacks from separate events may therefore run in any order.
			new Thread(new Runnable() {

				@Override
				public void run() {
					listener.onDisconnect();
				}
			}).start();
		}
	}

	public void setBarcodeListener(BarcodeListener listener) {
		mBarcodeListener = listener;
	}

	private void raiseBarcodeRead(final Barcode barcode) {

		final BarcodeListener listener = mBarcodeListener;

		if (listener != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					listener.onReadBarcode(barcode);
				}
			}).start();
		}
	}

	public void setButtonListener(ButtonListener listener) {
		mButtonListener = listener;
	}

	private void raiseButtonStateChanged(final int button, final boolean state) {

		final ButtonListener listener = mButtonListener;

		if (listener != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					listener.onButtonStateChanged(button, state);
				}
			}).start();
		}
	}

	private int read(byte[] buffer, int begin, int length) throws IOException {
		int rc = mBaseInputStream.read(buffer, begin, length);

		if(rc < 0) {
			throw new IOException("The end of stream has been reached.");
		}
		
		// A zero-byte read sleeps briefly so the receiver loop does not spin while no data is
		// waiting.
		if (rc == 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (DEBUG) {
			System.out.println("read(" + rc + "): " + byteArrayToHexString(buffer, begin, rc));
		}

		return rc;
	}

	private void write(byte[] buffer) throws IOException {
		mBaseOutputStream.write(buffer);
		mBaseOutputStream.flush();

		if (DEBUG) {
			System.out.println("write(" + buffer.length + "): " + byteArrayToHexString(buffer));
		}
	}

	private void processPacket(byte[] data, int length) {

		// Byte 3 of a frame is its command or event code; all event codes are below 0x80, so
		// comparing the signed byte works.
		switch (data[3]) {

		case EVN_RFID: {
			synchronized (mRfidInputBuffer) {
				// RFID payload starts after the 8-byte header-plus-status area, as in reply
				// packets.
				for (int i = 8; i < length; i++) {
					mRfidInputBuffer.add(data[i]);
				}
			}
			break;
		}

		case EVN_BAR_DATA: {
			// A frame with no payload byte past offset 8 is dropped without a callback.
			if (length < 8) {
				break;
			}
			byte[] buffer = new byte[length - 8];
			System.arraycopy(data, 8, buffer, 0, buffer.length);

			Barcode barcode = Barcode.parse(buffer);
			raiseBarcodeRead(barcode);
			break;
		}

		case EVN_BUTTON_STATE: {

			if (length < 9) {
				break;
			}
			int buttons = data[8] & 0xFF;
			// Bit 0 of the state byte is pressed or released and the rest is the button number:
			// 0x05 gives button 2 in state true.
			boolean state = (buttons & 1) != 0;
			buttons >>= 1;

			raiseButtonStateChanged(buttons, state);
			break;
		}

		default: {

			// The frame is copied because the receiver reuses its buffer for the next bytes.
			byte[] buffer = new byte[length];
			System.arraycopy(data, 0, buffer, 0, length);

			synchronized (mPacketBuffer) {
				mPacketBuffer.add(buffer);
			}

			break;
		}
		}
	}

	private void writePacket(int command, byte[] data) throws IOException {

		// Payload is capped at 2048 bytes so the reply-side buffer size and the two-byte length
		// field both hold.
		if (data.length + PACKET_HEADER_SIZE > MAX_PACKET_SIZE) {
			throw new IllegalArgumentException("Invalid data length");
		}

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(data.length + PACKET_HEADER_SIZE);

		// Header layout: a zero byte, payload length high and low, command, a constant 3, then the
		// sequence byte; ByteArrayOutputStream keeps only the low 8 bits of each int.
		byteStream.write(0);
		byteStream.write(data.length >> 8);
		byteStream.write(data.length);
		byteStream.write(command);
		byteStream.write(3);
		byteStream.write(mPacketSequence++);
		byteStream.write(data, 0, data.length);
		write(byteStream.toByteArray());
	}

	private byte[] readPacket(int timeout) throws IOException {

		long deadline = System.currentTimeMillis() + timeout;

		for (;;) {

			byte[] packet = null;

			synchronized (mPacketBuffer) {
				// Takes the oldest queued packet, whatever its command; transmit filters them.
				if (mPacketBuffer.size() > 0) {
					packet = mPacketBuffer.remove(0);
				}
			}

			if (packet != null) {
				return packet;
			}

			// The deadline is checked only after an empty poll, so a packet already queued is
			// returned even past it.
			if (System.currentTimeMillis() > deadline) {
				throw new IOException("Receive timeout expired");
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private byte[] transmit(int command) throws IOException {
		return transmit(command, new byte[0]);
	}

	/**
	 * Synchronized so only one command is in flight and packet writes and sequence numbers never
	 * interleave.
	 */
	private synchronized byte[] transmit(int command, byte[] data) throws IOException {

		writePacket(command, data);

		// Skip responses that belong to other commands
		byte[] packet;
		// Discards queued packets for other commands; each readPacket call starts a fresh 4-second
		// wait, so the total wait can be longer.
		do {
			packet = readPacket(PACKET_TIMEOUT);
		} while ((packet[3] & 0xFF) != command);

		if (packet.length < PACKET_HEADER_SIZE + 2) {
			throw new IOException("Invalid response length");
		}

		// Byte 6 of a reply is a status code; any non-zero value, read as a signed byte, becomes a
		// LineaProException.
		int errorCode = packet[6];
		if (errorCode != 0) {
			throw new LineaProException(errorCode);
		}

		// The returned payload skips the 6-byte header, the status byte and one more byte, so an
		// 8-byte reply yields an empty array.
		byte[] buffer = new byte[packet.length - PACKET_HEADER_SIZE - 2];
		System.arraycopy(packet, 8, buffer, 0, buffer.length);

		return buffer;
	}

	private byte[] transmit(int command, int subCommand, byte[] data) throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length + 1);
		// The sub-command becomes the first payload byte, ahead of any data.
		stream.write(subCommand);
		stream.write(data, 0, data.length);
		return transmit(command, stream.toByteArray());
	}

	private byte[] transmit(int command, int subCommand) throws IOException {
		return transmit(command, subCommand, new byte[0]);
	}

	public void turnOff() throws IOException, LineaProException {
		transmit(CMD_SYSTEM, 1);
	}

	public void saveSettings() throws IOException, LineaProException {
		transmit(CMD_SYSTEM, 2);
	}

	public void setRTC(Calendar calendar) throws IOException, LineaProException {

		ByteArrayOutputStream stream = new ByteArrayOutputStream(6);

		// Each field is one byte; the year is sent as an offset from 2000, and Calendar.MONTH is
		// zero-based and sent as is.
		stream.write(calendar.get(Calendar.YEAR) - 2000);
		stream.write(calendar.get(Calendar.MONTH));
		stream.write(calendar.get(Calendar.DAY_OF_MONTH));
		stream.write(calendar.get(Calendar.HOUR_OF_DAY));
		stream.write(calendar.get(Calendar.MINUTE));
		stream.write(calendar.get(Calendar.SECOND));

		transmit(CMD_SYSTEM, 3, stream.toByteArray());
	}

	public Calendar getRTC() throws IOException, LineaProException {

		byte[] buffer = transmit(CMD_SYSTEM, 4);

		// Fields come back in the order setRTC sent them and the month is passed straight to the
		// zero-based constructor, so the two methods round-trip.
		return new GregorianCalendar(buffer[0] + 2000, buffer[1], buffer[2],
				buffer[3], buffer[4], buffer[5]);
	}

	public LineaProInformation getInformation() throws IOException, LineaProException {
		byte[] buffer = transmit(CMD_SYSTEM, 5);
		return new LineaProInformation(buffer);
	}

	/**
	 * Gets the battery voltage.
	 * 
	 * @return Battery voltage in volts.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public float getBatteryVoltage() throws IOException, LineaProException {
		byte[] resp = transmit(CMD_GET_BATTERY_VOLTAGE);
		// The reply's first byte is tenths of a volt, e.g. 37 gives 3.7.
		return resp[0] / 10.0f;
	}

	public int getBatteryLevel() throws IOException, LineaProException {

		double levels[] = { 3.3, 3.4, 3.5, 3.6, 3.7, 3.8, 3.9, 4.0, 4.1 };
		int percents[] = { 1, 5, 10, 25, 50, 75, 90, 95, 100 };

		int level = 0;
		double voltage = getBatteryVoltage();

		// Thresholds rise, so the last one met wins: a raw 37 passes every level up to 3.7 and
		// returns 50; below 3.3 it stays 0.
		for (int i = 0; i < levels.length; i++) {

			if (voltage >= levels[i]) {
				level = percents[i];
			}
		}

		return level;
	}

	/**
	 * Starts the beep.
	 * 
	 * @param durationMs
	 *            Duration in milliseconds.
	 * @param frequency
	 *            One or more frequencies.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void beep(int durationMs, int[] frequency) throws IOException, LineaProException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The duration goes in units of 2 ms as one byte, so 200 ms is sent as 100; each frequency
		// follows as two bytes high first, 2000 Hz as 0x07, 0xD0.
		stream.write(durationMs / 2);

		for (int i = 0; i < frequency.length; i++) {
			stream.write(frequency[i] >> 8);
			stream.write(frequency[i]);
		}

		transmit(CMD_BEEP, stream.toByteArray());
	}

	public void beep(int durationMs, int frequency1, int frequency2) throws IOException, LineaProException {
		beep(durationMs, new int[] { frequency1, frequency2 });
	}

	/**
	 * Sets the automatic power off time.
	 * 
	 * @param enable
	 *            selects which of the two auto off settings is written.
	 * @param timeMs
	 *            Auto off time in milliseconds. Note, the time is sent in
	 *            whole seconds.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void setAutoOffTime(boolean enable, int timeMs) throws IOException, LineaProException {

		// Whole seconds only; 90000 ms sends 0, 0, 0, 90 after the set marker 0 and setting 4 or
		// 3.
		int s = timeMs / 1000;

		if (enable) {
			transmit(CMD_SETTINGS, new byte[] { 0, 4, (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s });
		} else {
			transmit(CMD_SETTINGS, new byte[] { 0, 3, (byte) (s >> 24), (byte) (s >> 16), (byte) (s >> 8), (byte) s });
		}
	}

	/**
	 * Gets the automatic power off time.
	 * 
	 * @param enable
	 *            selects which of the two auto off settings is read.
	 * @return Power off time in milliseconds.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public int getAutoOffTime(boolean enable) throws IOException, LineaProException {

		byte[] buffer;
		if (enable) {
			buffer = transmit(CMD_SETTINGS, new byte[] { 1, 4 });
		} else {
			buffer = transmit(CMD_SETTINGS, new byte[] { 1, 3 });
		}

		// The first four reply bytes are the seconds, high byte first, scaled back to
		// milliseconds.
		return (((buffer[0] & 0xFF) << 24) | ((buffer[1] & 0xFF) << 16) | ((buffer[2] & 0xFF) << 8)
				| (buffer[3] & 0xFF)) * 1000;
	}

	/**
	 * Starts a barcode scan.
	 * 
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void bcStartScan() throws IOException, LineaProException {
		transmit(CMD_BAR_SCAN_START);
	}

	/**
	 * Stops current scanning.
	 * 
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void bcStopScan() throws IOException, LineaProException {
		transmit(CMD_BAR_SCAN_STOP);
	}

	/**
	 * Sets barcode scanner timeout in milliseconds.
	 * 
	 * @param milliseconds
	 *            Timeout value.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void bcSetTimeout(int milliseconds) throws IOException, LineaProException {
		// One byte of whole seconds after the set marker 0: 1500 ms sends 1, and more than 255
		// seconds keeps only the low 8 bits.
		transmit(CMD_BAR_SET_TIMEOUT, new byte[] { 0, (byte) (milliseconds / 1000) });
	}

	/**
	 * Gets barcode scanner timeout.
	 * 
	 * @return Barcode scanner timeout in milliseconds.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public int bcGetTimeout() throws IOException, LineaProException {
		// Marker 1 reads the setting back; the byte is taken unsigned and scaled to milliseconds.
		return ((int) (transmit(CMD_BAR_SET_TIMEOUT, new byte[] { 1 })[0] & 0xFF)) * 1000;
	}

	/**
	 * Sets scanner operation mode.
	 * 
	 * @param mode
	 *            One of the available mode.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void bcSetMode(int mode) throws IOException, LineaProException {
		transmit(CMD_BAR_SET_MODE, new byte[] { 0, (byte) mode });
	}

	/**
	 * Gets scanner operation mode.
	 * 
	 * @return Scanner operation mode.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public int bcGetMode() throws IOException, LineaProException {
		byte[] resp = transmit(CMD_BAR_SET_MODE, new byte[] { 1 });
		// The mode byte is returned signed, which matches the BARCODE_MODE constants as they are
		// all small.
		return resp[0];
	}

	public void enableScanButton(boolean enabled) throws IOException, LineaProException {
		transmit(CMD_BAR_ENABLE_SCAN_BUTTON, new byte[] { 0, (byte) (enabled ? 1 : 0) });
	}

	public boolean isScanButtonEnabled() throws IOException, LineaProException {
		byte[] resp = transmit(CMD_BAR_ENABLE_SCAN_BUTTON, new byte[] { 1 });
		return resp[0] != 0;
	}

	public void enableBatteryCharge(boolean enabled) throws IOException, LineaProException {
		transmit(CMD_ENABLE_BATTERY_CHARGE, new byte[] { 0, (byte) (enabled ? 1 : 0) });
	}

	public boolean isBatteryChargeEnabled() throws IOException, LineaProException {
		byte[] resp = transmit(CMD_ENABLE_BATTERY_CHARGE, new byte[] { 1 });
		return resp[0] != 0;
	}

	/**
	 * Sets scanner beep.
	 * 
	 * @param durationMs
	 *            Duration in milliseconds.
	 * @param frequency
	 *            One or more frequencies.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void bcSetBeep(int durationMs, int[] frequency) throws IOException, LineaProException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Same payload layout as beep: half the duration in one byte, then each frequency high
		// byte first.
		stream.write(durationMs / 2);

		for (int i = 0; i < frequency.length; i++) {
			stream.write(frequency[i] >> 8);
			stream.write(frequency[i]);
		}

		transmit(CMD_BAR_SET_BEEP, stream.toByteArray());
	}

	/**
	 * Directly reads data from the barcode module.
	 * 
	 * @throws IOException
	 * @throws LineaProException
	 */
	public byte[] bcRead() throws IOException, LineaProException {
		return transmit(CMD_BAR_DIRECT_READ);
	}

	/**
	 * Directly writes data to the barcode module.
	 * 
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void bcWrite(byte[] data) throws IOException, LineaProException {

		int packetSize = data.length;

		// The device answers with the number of bytes still to be sent
		do {
			byte[] packet = new byte[packetSize];
			// Each round sends the tail of data that is still unsent: with 100 bytes and a reply
			// of 40, the next packet is bytes 60..99. A reply above data.length makes arraycopy
			// throw, and empty data sends one empty packet.
			System.arraycopy(data, data.length - packetSize, packet, 0, packetSize);

			byte[] res = transmit(CMD_BAR_DIRECT_WRITE, packet);

			// The first two reply bytes, high first, give the count left; zero ends the loop.
			packetSize = (int) (((res[0] & 0xFF) << 8) | (res[1] & 0xFF));
		} while (packetSize > 0);
	}

	public void bcSetKeepAlive(boolean enable) throws IOException, LineaProException {
		transmit(CMD_BAR_HOLD_ON, new byte[] { (byte) (enable ? 1 : 0) });
	}

	public void bcVendorInit(byte[] data) throws IOException, LineaProException {
		transmit(CMD_BAR_CUSTOM_INIT, data);
	}

	public void bcStartUpdateMode() throws IOException, LineaProException {
		transmit(CMD_BAR_START_FW_DWN);
	}

	public void bcRestoreDefaultMode() throws IOException, LineaProException {
		transmit(CMD_BAR_DEFAULT);
	}

	/**
	 * Sets the state of the LEDs.
	 * 
	 * @param led1
	 *            true to turn on the led1.
	 * @param led2
	 *            true to turn on the led2.
	 * @param led3
	 *            true to turn on the led3.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void setLED(boolean led1, boolean led2, boolean led3) throws IOException, LineaProException {
		byte data = 0;

		// led2 is bit 0, led1 bit 1 and led3 bit 2, so led1 with led3 gives 6; the mask goes in
		// the fourth payload byte.
		data += (byte) (led1 ? 2 : 0);
		data += (byte) (led2 ? 1 : 0);
		data += (byte) (led3 ? 4 : 0);

		transmit(CMD_LED, new byte[] { 0, 0, 0, data });
	}

	public void startVibrator(int time) throws IOException, LineaProException {
		// Two bytes, high byte first.
		transmit(CMD_VIBRATOR, new byte[] { (byte) (time >> 8), (byte) (time) });
	}

	/**
	 * Enables or disables the external speaker support.
	 * 
	 * @param enable
	 *            true to enable the external speaker.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public void enableExternalSpeaker(boolean enable) throws IOException, LineaProException {
		// Marker 0 sets setting 6 to the given flag; isExternalSpeakerEnabled reads it back with
		// marker 1.
		transmit(CMD_SETTINGS, new byte[] { 0, 6, (byte) (enable ? 1 : 0) });
	}

	public boolean isExternalSpeakerEnabled() throws IOException, LineaProException {
		byte[] res = transmit(CMD_SETTINGS, new byte[] { 1, 6 });
		return res[0] != 0;
	}

	public void enableExternalSpeakerButton(boolean enable) throws IOException, LineaProException {
		transmit(CMD_SETTINGS, new byte[] { 0, 10, (byte) (enable ? 1 : 0) });
	}

	public boolean isExternalSpeakerButtonEnabled() throws IOException, LineaProException {
		byte[] res = transmit(CMD_SETTINGS, new byte[] { 1, 10 });
		return res[0] != 0;
	}

	/**
	 * Gets information about the battery.
	 * 
	 * @return Battery information.
	 * @throws IOException
	 * @throws LineaProException
	 */
	public BatteryInfo getBatteryInfo() throws IOException, LineaProException {
		byte[] data = transmit(CMD_BATTERY_INFO);
		return BatteryInfo.parse(data);
	}

	public byte[] rfidTransmit(int module, byte[] apdu) throws IOException, LineaProException {
		switch (module) {
		// Both known module ids send the APDU the same way; any other value is rejected before
		// anything is written.
		case RFID_MODULE_MURATA: {
			return transmit(CMD_RFID, apdu);
		}

		case RFID_MODULE_CLRC663: {
			return transmit(CMD_RFID, apdu);
		}

		default: {
			throw new IllegalArgumentException("The parameter 'module' is invalid");
		}
		}
	}

	public InputStream rfidGetInputStream(final int module) throws IOException, LineaProException {
		// Reads come from the shared RFID byte queue, so each byte is delivered to only one
		// reader, whichever stream instance takes it.
		return new InputStream() {

			private boolean mActive = true;

			@Override
			public synchronized int available() throws IOException {

				if (!mActive) {
					throw new IOException("Stream is closed");
				}

				// Once the connection has failed or been closed, pending reads end with that error
				// instead of waiting forever.
				if (mLastError != null) {
					throw mLastError;
				}

				synchronized (mRfidInputBuffer) {
					return mRfidInputBuffer.size();
				}
			}

			@Override
			public void close() throws IOException {
				mActive = false;
			}

			@Override
			public synchronized int read() throws IOException {

				byte[] buffer = new byte[1];

				// Loops until a byte arrives; with a one-byte buffer the bulk read returns 0 only
				// if no byte was copied.
				while (read(buffer) == 0)
					;

				return (int) (buffer[0] & 0xFF);
			}

			public synchronized int read(byte buffer[], int offset, int length) throws IOException {

				// Polls every 10 ms; available throws once the stream or connection is closed,
				// which ends the wait.
				while (available() == 0) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				synchronized (mRfidInputBuffer) {

					// Returns as many bytes as are queued, up to length, so a read may return
					// fewer than asked.
					int size = Math.min(length, mRfidInputBuffer.size());
					for (int i = 0; i < size; i++) {
						buffer[offset + i] = mRfidInputBuffer.remove(0);
					}

					return size;
				}
			}

			public int read(byte buffer[]) throws IOException {
				return read(buffer, 0, buffer.length);
			}
		};
	}

	public OutputStream rfidOutputStream(final int module) throws IOException, LineaProException {
		return new OutputStream() {

			private boolean mActive = true;

			@Override
			public void close() throws IOException {
				mActive = false;
			}

			@Override
			public void flush() throws IOException {

				// Nothing is buffered here, so flush only reports a closed stream or connection
				// error.
				if (!mActive) {
					throw new IOException("Stream is closed");
				}

				if (mLastError != null) {
					throw mLastError;
				}
			}

			@Override
			public void write(int oneByte) throws IOException {
				write(new byte[] { (byte) oneByte });
			}

			public void write(byte buffer[], int offset, int length) throws IOException {
				byte[] data = new byte[length];
				// Copies the slice so rfidTransmit gets exactly length bytes.
				System.arraycopy(buffer, offset, data, 0, length);
				write(data);
			}

			public void write(byte buffer[]) throws IOException {
				// Each write is one command round trip; its reply is pushed onto the shared RFID
				// queue for the input stream to read.
				byte[] data = rfidTransmit(module, buffer);

				synchronized (mRfidInputBuffer) {
					for (int i = 0; i < data.length; i++) {
						mRfidInputBuffer.add(data[i]);
					}
				}
			}
		};
	}

	public void fwStart() throws IOException, LineaProException {
		transmit(CMD_FW_UPDATE_START);
	}

	public void fwErase() throws IOException, LineaProException {
		transmit(CMD_FW_UPDATE_ERASE);
	}

	public void fwWrite(byte[] data) throws IOException, LineaProException {
		// Each chunk is limited to 2048 bytes by writePacket; fwStart and fwErase come before the
		// writes, and fwStop follows them.
		transmit(CMD_FW_UPDATE_WRITE, data);
	}

	public void fwStop() throws IOException, LineaProException {
		transmit(CMD_FW_UPDATE_STOP);
	}
}
