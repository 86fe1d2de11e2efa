package app.metrics;

import app.cache.ObfuscatedStrings;

public class TimerMetric extends Metric<Long>
{
	public Long					startTime	= null;
	public Long					endTime		= null;


	public TimerMetric(String name)
	{
		super(name + ObfuscatedStrings.decode("", 133));
	}


	@Override
	public Long getValue()
	{
		if (startTime == null)
		{
			return null;
		}
		else
		if (endTime != null)
		{
			return endTime - startTime;
		}
		else
		{
			return System.currentTimeMillis() - startTime;
		}
	}


	public void start()
	{
		if (startTime == null)
		{
			startTime = System.currentTimeMillis();
		}
	}
}
