package app.metrics;

import java.util.concurrent.atomic.AtomicLong;

public class CounterMetric extends Metric<Long>
{
	public AtomicLong	value;
															

	public CounterMetric(String name)
	{
		super(name);
		value = new AtomicLong();
	}


	@Override
	public Long getValue()
	{
		try
		{
			return value.get();
		}
		catch (StatsException e)
		{
		}
		return null;
	}
	
	
	public void add(long value)
	{
		try
		{
			this.value.addAndGet(value);
		}
		catch (StatsException e)
		{
		}
	}

	public void increment()
	{
		try
		{
			value.incrementAndGet();
		}
		catch (StatsException e)
		{
		}
	}
}
