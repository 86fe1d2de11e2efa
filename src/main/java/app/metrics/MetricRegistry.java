package app.metrics;

import app.cache.ObfuscatedStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MetricRegistry
{
	public Set<Metric<?>>	metrics;


	public MetricRegistry()
	{
		metrics = Collections.synchronizedSet(new HashSet<Metric<?>>());
	}


	/*
	 * Returns the metrics whose name prefix (up to the first '-') occurs in the given id.
	 * Every registered metric is removed, matching or not.
	 */
	public synchronized ArrayList<Metric<?>> takeMatching(String registryId)
	{
		ArrayList<Metric<?>> matching = new ArrayList<Metric<?>>();
		synchronized (metrics)
		{
			for (final Iterator<Metric<?>> i = metrics.iterator(); i.hasNext();)
			{
				Metric<?> metric = i.next();
				int index = metric.getName().indexOf("-");
				if (index >= 0)
				{
					String metricRegistryId = metric.getName().substring(0, index);
					if ((metricRegistryId != null) && registryId.contains(metricRegistryId))
					{
						matching.add(metric);
					}
				}
				i.remove();
			}
			return matching;
		}
	}


	public void register(Metric<?> metric)
	{
		try
		{
			metrics.add(metric);
		}
		catch (RegistryException e)
		{
		}
	}


	@Override
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		synchronized (metrics)
		{
			for (Metric<?> metric : metrics)
			{
				s.append(metric.getName())
						.append(ObfuscatedStrings.decode("$8&", -92))
						.append(metric.getValue())
						.append('\n');
			}
		}
		return s.toString();
	}
}
