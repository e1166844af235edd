/*
 * Runs submitted tasks on one shared pool of five threads; tasks beyond five wait in the pool's
 * queue.
 */
package com.rensalor.agricultureconsulting.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	private ExecutorService mService=Executors.newFixedThreadPool(5);
	private static ThreadPool instance=new ThreadPool();
	
	public static void execute(Runnable r){
		instance.mService.execute(r);
	}
}
