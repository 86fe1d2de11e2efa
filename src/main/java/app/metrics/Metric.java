package app.metrics;

import java.io.Serializable;

public abstract class Metric<T extends Serializable>
{
	public final String name;


	public String getName()
	{
		return name;
	}


	public Metric(String name)
	{
		this.name = name;
	}


	public abstract T getValue();
}
