/*
 * Runs a DBcallback through AsyncTask: onPreLoad and onLoadSucessfull run on the UI thread around
 * onLoading on a worker thread, each given the same typeGetData so one callback can tell several
 * kinds of load apart.
 */
package lorrolin.migo.en.task;

import android.os.AsyncTask;

import java.util.List;

import lorrolin.migo.en.callback.DBcallback;
import lorrolin.migo.en.db.entity.BaseEntity;

public class DBTask<E extends BaseEntity> extends AsyncTask<String, Void, List<E>>{
	DBcallback<E> callback;
	int typeGetData = 0;
	public DBTask(DBcallback<E> callback, int typeGetData) {
		super();
		this.callback = callback;
		this.typeGetData = typeGetData;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		callback.onPreLoad(typeGetData);
	}

	/**
	 * The String params passed to execute are ignored.
	 */
	@Override
	protected List<E> doInBackground(String... params) {
		return callback.onLoading(typeGetData);
	}

	@Override
	protected void onPostExecute(List<E> result) {
		super.onPostExecute(result);
		callback.onLoadSucessfull(result, typeGetData);
	}
}
