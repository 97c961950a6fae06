package MDS.Nodes.DLink.DPI;

/**
 * Simple Class to Time out a TCP Connection.
 */
public class TCPTimeoutTimer extends Thread
{
	/**
	 * The owner whose errorDetected() is called when the count reaches zero.
	 */
	DLinkProtocolInterfaceRemote dpi;

	/** The maximum interval of time to wait until declaring a communication error has occurred. */
	int nTimeout = 70;

	/** Internal Timer tracking progress. */
	int remaining = 0;

	/** Tells if the Timer needs to be run or not.  Basically, if it needs to decrement the timer or not. */
	boolean run = false;

	/**
	 * Creates a Timer for the specified DLinkProtocolInterfaceRemote.
	 *
	 * @param remote The remote to attach to the Timer.
	 */
	public TCPTimeoutTimer(DLinkProtocolInterfaceRemote remote)
	{ dpi = remote; }

	/**
	 * Resets and starts the Timer.
	 */
	public void reset()
	{
		remaining = nTimeout;
		run = true;
	}

	/**
	 * Stops the Timer for good, ending its thread.  Allows for communications to be halted.
	 */
	public void stopTimer()
	{ run = false; interrupt(); }

	/**
	 * Runs the TCPTimeoutTimer.  When run, this will check that the internal
	 * value is larger than 0.
	 * If it is greater, then it decrements it.  If not, it triggers an alarm.
	 */
	public void run()
	{
		// Ticks about once a second. With the default of 70, the owner reconnects roughly 70
		// seconds after the last reset.
		while (true)
		{
			if (remaining == 0 && run)
			{
				// Cleared before the callback so the alarm fires once per countdown;
				// errorDetected() re-arms it through reset().
				run = false;
				timerExpired();
			}

			if ((remaining > 0) && run)
				remaining--;

			synchronized(this)
			{
				// wait() needs the monitor. Nothing here calls notify, so this acts as a
				// one-second pause; stopTimer's interrupt ends the thread.
				try {wait(1000);} catch(InterruptedException ex) {return;}
			}
		}
	}

	public int getTimeout()
	{ return nTimeout; }

	/**
	 * Called when there is an error detecting connectivity in the transmission of the data.
	 */
	protected void timerExpired()
	{
		// Reconnect.
		dpi.errorDetected();
	}
}
