/*
 * Three-stage load contract: a pre-load hook, a step that returns the entities, then a completion
 * hook that receives that list, each taking a typeLoading code.
 */
package lorrolin.migo.en.callback;

import java.util.List;

import lorrolin.migo.en.db.entity.BaseEntity;

public interface DBcallback <E extends BaseEntity> {
	 void onPreLoad(int typeLoading);
	 List<E> onLoading(int typeLoading);
	 void onLoadSucessfull(List<E> mListw, int typeLoading);
}
