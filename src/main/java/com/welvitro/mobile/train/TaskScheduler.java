/*
 * Polls two Hashtables that share String keys: tasks maps each key to a BackgroundTask and
 * deadlines to its next run time in ms. Each pass sleeps 500 ms, runs the overdue entry with the
 * earliest deadline, then removes it if it has an INT_OCCURS attribute or otherwise reschedules it
 * one period later. stopAll ends the loop and stops every task.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import java.util.Date;
import java.util.Enumeration;

public class TaskScheduler implements Runnable
{
	private volatile boolean running = false;

	private java.util.Hashtable tasks = new java.util.Hashtable();

	private java.util.Hashtable deadlines = new java.util.Hashtable();

	public TaskScheduler()
	{
		running = true;
	}

	public void stopAll()
	{
		// The flag is volatile, so run sees the change and leaves its loop after the current pass.
		running = false;

		Enumeration elements = tasks.elements();
		while (elements.hasMoreElements())
			((BackgroundTask) elements.nextElement()).stop();

		// Only the deadlines are cleared; the tasks stay in their table.
		deadlines.clear();
	}

	@Override
	public void run()
	{
		while (running)
		{		
			try
			{
				Thread.sleep(500);

				// Find the next deadline to run.
				{
					String taskKey = null;
					// Starting from now, only deadlines strictly in the past qualify, and the scan
					// keeps the earliest: with now=120, a=100 and b=50, b runs.
					long deadline = TFile.nanoTimeMs();

					Enumeration elements = deadlines.keys();
					while (elements.hasMoreElements())
					{
						String key = (String) elements.nextElement();
						long eventTime = (Long) deadlines.get(key);

						// Check if the event is now due...
						if (eventTime < deadline)
						{
							deadline = eventTime;
							taskKey = key;
						}
					}

					// Run the task if found
					if (taskKey != null)
					{
						Integer occurs = null;
						BackgroundTask task = null;
						try
						{
							// The deadline is removed before the task runs, and the finally block
							// decides whether it comes back.
							deadlines.remove(taskKey);
							task = (BackgroundTask) tasks.get(taskKey);

							occurs = (Integer) task.getAttribute("INT_OCCURS");
							task.run();
						}
						catch (Exception ex)
						{
							EventLog.INSTANCE.log("&&& NS::" + taskKey + " " + new Date() + " ERROR " + ex);
							ex.printStackTrace();
						}
						finally
						{
							// If getAttribute throws, occurs stays null and the task is
							// rescheduled; a key missing from tasks makes getPeriod throw, which
							// the outer catch absorbs.
							if (occurs != null)
							{
								tasks.remove(taskKey);
								deadlines.remove(taskKey);
							}
							else
								deadlines.put(taskKey, new Long(TFile.nanoTimeMs() + task.getPeriod()));
						}
					}
					else
						Thread.sleep(500);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
