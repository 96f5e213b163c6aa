/*
 * Holds a position (y latitude, x longitude, truncated to seven decimals by the constructor), a
 * speed in m/s, a direction in degrees and a long time, and converts them to binary, UTF text and
 * JSON under type byte 71. NaN marks unset coordinates, speed and direction, and the record counts
 * as null only when both coordinates are NaN. The binary form is a fixed 24 bytes, and the UTF
 * form carries "y;x" plus the speed, direction and time as extra arguments. JSON is one
 * comma-separated string whose optional parts are recognised by their unit suffix. Two helpers
 * convert between epoch milliseconds and a packed decimal timestamp in a fixed GMT+02:00 zone.
 */
package za.co.minenix.pebble.data;

import java.util.Calendar;
import java.util.TimeZone;

import za.co.minenix.pebble.PData;
import za.co.minenix.pebble.Parse;
import za.co.minenix.pebble.PebbleInputJson;
import za.co.minenix.pebble.PebbleInputStream;
import za.co.minenix.pebble.PebbleInputString;
import za.co.minenix.pebble.PebbleOutputJson;
import za.co.minenix.pebble.PebbleOutputStream;
import za.co.minenix.pebble.PebbleOutputString;
import za.co.minenix.pebble.UtfGeneric;
import za.co.minenix.pebble.meta.MGeoOrientation;

public class PGeoOrientation extends PData<MGeoOrientation>
{
	/**
	 * Same seven-decimal scale as the coordinate pair, so for example 28.12345678 becomes
	 * 28.1234567.
	 */
	final static double	precisionFactor	= 10000000;
	
	double				x				= Double.NaN;
	double				y				= Double.NaN;
	float				ms				= Float.NaN;
	float				deg				= Float.NaN;
	/**
	 * Long.MIN_VALUE is the initial time, and it is written and printed like any other value.
	 */
	long				time			= Long.MIN_VALUE;

	public PGeoOrientation()
	{
		// Type byte 71 is a literal here and in toStreamType and toUtf, with no getProfileType
		// helper, so all three places must be kept equal.
		setType((byte) 71);
	}

	/** Constructor 
	 * @param y latitude
	 * @param x longitude  */
	public PGeoOrientation(double y, double x, float ms, float deg, long time)
	{
		this.x = (int) (x * precisionFactor) / precisionFactor;
		this.y = (int) (y * precisionFactor) / precisionFactor;
		this.ms = ms;
		this.deg = deg;
		this.time = time;
		setType((byte) 71);
	}

	@Override
	public String toStringPrefix(String tab)
	{
		String s = toPrint();
		if (s.length() == 0)
			s = "NULL";
		return s + " (PGeoOrientation)";
	}

	@Override
	public long toStreamData(PebbleOutputStream sOut) throws Exception
	{
		// An unset (NaN) coordinate goes out as Integer.MIN_VALUE, which no real coordinate gives.
		sOut.writeInt(Double.isNaN(x) ? Integer.MIN_VALUE : (int) (x * precisionFactor));
		sOut.writeInt(Double.isNaN(y) ? Integer.MIN_VALUE : (int) (y * precisionFactor));
		sOut.writeFloat(ms);
		sOut.writeFloat(deg);
		sOut.writeLong(time);
		// 4 + 4 bytes for the scaled coordinates, 4 + 4 for speed and direction, and 8 for the
		// time make 24.
		return 24;
	}

	@Override
	public long toStreamType(PebbleOutputStream sOut) throws Exception
	{
		sOut.writeByte(71);
		return 1;
	}

	@Override
	public String toPrint()
	{
		if (!isNull())
			return y + ", " + x + (!Float.isNaN(ms) ? ", " + ms + " m/s" : "") + (!Float.isNaN(deg) ? ", " + deg + " degrees" : "") + ", " + Parse.formatDateTimeHuman(time);

		return "";
	}

	@Override
	public long toUtf(PebbleOutputString sOut) throws Exception
	{
		String values[] = new String[3];
		// An unset speed or direction becomes the text "NaN", which Float.parseFloat accepts when
		// reading back, so unset values survive the text round trip.
		values[0] = (ms)+"";
		values[1] = (deg)+"";
		values[2] = (time)+"";
		
		// The main value uses the same "y;x" layout as the coordinate pair, with an empty side for
		// a NaN coordinate.
		return sOut.toUtfGeneric((byte) 71, (!Double.isNaN(y) ? y+"" : "")+";"+(!Double.isNaN(x) ? x+"" : ""), values);
	}

	@Override
	public boolean isNull()
	{
		// null if both x (longitude) and y (latitude) are NaN
		return Double.isNaN(x) && Double.isNaN(y);
	}

	@Override
	public void cleanValue()
	{}

	@Override
	public long fromStreamData(PebbleInputStream sIn) throws Exception
	{
		int streamX = sIn.readInt();
		int streamY = sIn.readInt();
		x = streamX == Integer.MIN_VALUE ? Double.NaN : (double) streamX / precisionFactor;
		y = streamY == Integer.MIN_VALUE ? Double.NaN : (double) streamY / precisionFactor;
		ms = sIn.readFloat();
		deg = sIn.readFloat();
		// Fields are read in the same order toStreamData writes them, so the two methods must
		// change together.
		time = sIn.readLong();
		return 24;
	}

	@Override
    public long fromUtfData(PebbleInputString sIn) throws Exception
    {
		UtfGeneric gen = sIn.getUtfGeneric();
		long length = gen.totalLength;


		// keep empty parts so a missing coordinate reads back as NaN
		String parts[] = gen.value.split(";", -1);
		if (parts[0].length() > 0)
			y = Double.parseDouble(parts[0]);
		else
			y = Double.NaN;
		if (parts[1].length() > 0)
			x = Double.parseDouble(parts[1]);
		else
			x = Double.NaN;
			
		// check for extra parts
		if (gen.args != null && gen.args.length > 0)
		{
			// The arguments are positional (speed, direction, time), and any missing trailing ones
			// leave the current field values in place.
			this.ms = Float.parseFloat(gen.args[0]);
			if (gen.args.length > 1)
				this.deg = Float.parseFloat(gen.args[1]);
			if (gen.args.length > 2)
				this.time = Long.parseLong(gen.args[2]);
		}

		return length;
    }

	public double getX()
	{
		return x;
	}

	public void setX(double x)
	{
		// The value is stored as given, without the seven-decimal truncation the constructor
		// applies.
		this.x = x;
	}

	public double getY()
	{
		return y;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public float getSpeedMetersSec()
	{
		return ms;
	}

	public void setSpeedMetersSec(float ms)
	{
		this.ms = ms;
	}

	public float getDir()
	{
		return deg;
	}

	public void setDir(float deg)
	{
		this.deg = deg;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	@Override
	public long toJsonData(PebbleOutputJson sOut) throws Exception
	{
		// Unlike toPrint, the time goes out as the raw long. For example, y -26.2, x 28.0, speed
		// 3.5, direction unset and time 12345 give "-26.2, 28.0, 3.5 m/s, 12345".
		return sOut.writeValueString(y + ", " + x + (Float.isNaN(ms) ? "" : ", " + ms + " m/s") + (!Float.isNaN(deg) ? ", " + deg + " degrees" : "") + ", " + time);
	}

	@Override
	public void fromJsonData(PebbleInputJson sIn) throws Exception
	{
		String val = sIn.readValueString();
		if (val == null)
			return;

		// Three parts mean no speed or direction, four mean one of them identified by its suffix,
		// and five mean both, in speed-then-direction order.
		String parts[] = val.split(", ");
		// These defaults are used when there are fewer than three parts: coordinates 0.0, time 0,
		// speed and direction NaN. Every field is then overwritten with them.
		Double y = 0.0;
		Double x = 0.0;
		Float ms = Float.NaN;
		Float deg = Float.NaN;
		Long time = 0L;

		if (parts.length > 2)
		{
			// values saved as y, x
			y = Double.valueOf(parts[0]);
			x = Double.valueOf(parts[1]);
			time = Long.valueOf(parts[parts.length - 1]);

			if (parts.length == 4)
			{
				if (parts[2].toLowerCase().contains(" degrees"))
					deg = Float.valueOf(parts[2].substring(0, parts[2].indexOf(" ")));
				else if (parts[2].toLowerCase().contains(" m/s"))
					ms = Float.valueOf(parts[2].substring(0, parts[2].indexOf(" ")));
			}
			else if (parts.length == 5)
			{
				ms = Float.valueOf(parts[2].substring(0, parts[2].indexOf(" ")));
				deg = Float.valueOf(parts[3].substring(0, parts[3].indexOf(" ")));
			}

		}
		this.y = y;
		this.x = x;
		this.deg = deg;
		this.time = time;
		this.ms = ms;
	}

	public long getUnixTimeStampMillis(long uniqueTime)
	{
		// Decodes a packed decimal YYYYMMDDhhmmssSSS. Dividing by 1e13 gives the year, and each
		// later step removes the higher fields and divides by the next power. For example, a value
		// ending in 05123 gives second 5 and millisecond 123.
		long year = Math.floorDiv(uniqueTime, 10000000000000L);
		long month = Math.floorDiv((uniqueTime - year * 10000000000000L), 100000000000L);
		long day = Math.floorDiv((uniqueTime - year * 10000000000000L - month * 100000000000L), 1000000000L);
		long hour = Math.floorDiv((uniqueTime - year * 10000000000000L - month * 100000000000L - day * 1000000000L), 10000000L);
		long minute = Math.floorDiv((uniqueTime - year * 10000000000000L - month * 100000000000L - day * 1000000000L - hour * 10000000L), 100000L);
		long second = Math.floorDiv((uniqueTime - year * 10000000000000L - month * 100000000000L - day * 1000000000L - hour * 10000000L - minute * 100000L), 1000L);
		long millisecond = uniqueTime - year * 10000000000000L - month * 100000000000L - day * 1000000000L - hour * 10000000L - minute * 100000L - second * 1000L;
		
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
		// clear() zeroes the fields that set() does not touch, including milliseconds. Calendar
		// months are zero-based, hence month-1.
		cal.clear();
		cal.set(((Long)year).intValue(), ((Long)(month-1)).intValue(), ((Long)day).intValue(), ((Long)hour).intValue(), ((Long)minute).intValue(), ((Long)second).intValue());
		// The millisecond is added separately because this set() overload has no millisecond
		// argument.
		return millisecond + cal.getTimeInMillis();
	}
	
	/**
	 * The inverse of getUnixTimeStampMillis: it packs the given epoch time, not the time field,
	 * into the same decimal layout in the same GMT+02:00 zone, adding 1 to the zero-based month.
	 */
	public long getUniqueTimeStamp(long time)
	{
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+02:00"));
		c.setTimeInMillis(time);

		return  c.get(Calendar.MILLISECOND) +
				c.get(Calendar.SECOND) * 1000L +
				c.get(Calendar.MINUTE) * 100000L + 
				c.get(Calendar.HOUR_OF_DAY) * 10000000L + 
				c.get(Calendar.DAY_OF_MONTH) * 1000000000L+
				(c.get(Calendar.MONTH) +1) * 100000000000L +
				c.get(Calendar.YEAR) * 10000000000000L;
	}
}
