package com.obveto.client;

import com.obveto.submit.core.Market;
import com.obveto.submit.core.model.CheckCookieResult;
import com.obveto.submit.core.model.LoginResult;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class SubmitManager {

	private static final Logger LOG = Logger.getLogger(SubmitManager.class);

	public static void runRecord(SubmitManager sm, SubmitTaskListener record) {
		sm.executeRecord(record);
	}

	private CompletionListener<SubmitTaskListener> listener;

	private LinkedList<SubmitTaskListener> queue;

	private Map<SubmitTaskListener, Future<Long>> pendingFutures;

	private ExecutorService executor = Executors.newFixedThreadPool(10);

	private void executeRecord(SubmitTaskListener submitTask) {
		String apk = submitTask.getApk().getName();
		SubmitRecord state = submitTask.getTask();
		LOG.debug(new StringBuilder(DataMap.decode("")).append(apk).append(Session.decode(""))
				.append(submitTask.getApk().getPath()).toString());
		EventReporter.uploadMessage(state, apk, submitTask.getAppInfo().getCategory(),
				submitTask.getSession().getName());

		try {
			MarketRegistry.scanMarkets();
			Market market = MarketRegistry.getMarket(submitTask.getApk().getLabel());
			VerifyCodeDialog.getInstance().setPendingTitle(apk);
			market.setSubmitListenser(submitTask);
			market.setVerifyCode(VerifyCodeDialog.getInstance());

			Option itemInfo = submitTask.getSession();
			boolean requiresLogin = true;
			String cookie = itemInfo.getRemark();
			if (StringUtils2.isNotBlank(cookie)) {
				CheckCookieResult checkCookieResult = market.isCookieActive(cookie);
				requiresLogin = checkCookieResult.getStatus() != CheckCookieResult.CheckCookieState.OK.ordinal();
			}
			if (requiresLogin) {
				LoginResult loginResult = market.login(itemInfo.getName(), itemInfo.getDescription());
				if (loginResult.getStatus() != LoginResult.LoginState.SUCCESS.ordinal()) {
					submitTask.getTask().setSizeValue(17);
					state.setStatus(loginResult.getUserDesc());
					LOG.info(new StringBuilder(DataMap.decode("")).append(apk).append(Session.decode(""))
							.append(loginResult.getUserDesc()).append(DataMap.decode(""))
							.append(loginResult.getErrorDesc()).toString());
					return;
				}
				itemInfo.setRemark(loginResult.getCookie());
			}

			DataMap map = ElementBuilder.buildSubmit(submitTask);
			if (!map.hasKey(Session.decode(""))) {
				state.setSizeValue(17);
				state.setStatus(map.getString(DataMap.decode("")));
				return;
			}
			LOG.info(new StringBuilder(Session.decode("")).append(apk).append(DataMap.decode(""))
					.append(submitTask.getApk().getPath()).toString());
			SubmitResult result = market.submit((SubmitElement) map.getValue(Session.decode("")));
			if (result.getStatus() != SubmitResult.SubmitState.SUCCESS.ordinal()) {
				LOG.warn(new StringBuilder(DataMap.decode("")).append(apk).append(Session.decode(""))
						.append(result.getUserDesc()).append(DataMap.decode(""))
						.append(result.getErrorDesc()).toString());
				state.setSizeValue(17);
				state.setStatus(result.getUserDesc());
			} else {
				Date submitDate = ServerTimeFetcher.fetchServerDate(new Date());
				state.setUpdatedDate(submitDate);
				state.setCreatedDate(submitDate);
				state.setSubmittedDate(new Date(0L));
				state.setSizeValue(1);
				state.setStatus(null);
			}
		} catch (LoaderException e) {
			LOG.error(new StringBuilder(Session.decode("")).append(apk).toString(), e);
			state.setSizeValue(17);
			state.setStatus(DataMap.decode(""));
		} catch (Exception e) {
			LOG.error(new StringBuilder(Session.decode("")).append(apk).toString(), e);
			state.setSizeValue(17);
			state.setStatus(DataMap.decode(""));
		} catch (Throwable e) {
			LOG.error(new StringBuilder(Session.decode("")).append(apk).toString(), e);
			state.setSizeValue(17);
			state.setStatus(DataMap.decode(""));
		} finally {
			listener.onComplete(submitTask);
			VerifyCodeDialog.getInstance().clearPendingTitle();

			TaskRecord app = submitTask.getAppInfo();
			EventReporter.uploadDetailed(state, apk, app.getCategory(), submitTask.getSession().getName(),
					state.getStatusValue(), app.getRemark(), String.valueOf(app.getLevel()), app.getNickname());
		}
	}

	public CompletableFuture<Long> runQueued() {
		LOG.info(new StringBuilder(Session.decode("")).append(queue.size()).toString());

		int size = queue.size();
		CompletionService<Long> service = new ExecutorCompletionService<>(executor);

		while (!queue.isEmpty()) {
			SubmitTaskListener record = queue.removeFirst();
			Future<Long> future = service.submit(new Callable<Long>() {

				private SubmitTaskListener task = record;

				@Override
				public Long call() {
					long startTime = System.currentTimeMillis();
					runRecord(SubmitManager.this, task);
					long spentTimeMillis = System.currentTimeMillis() - startTime;
					return spentTimeMillis;
				}
			});
			pendingFutures.put(record, future);
		}

		// Sums the time spent by the tasks that finished with status 1
		CompletableFuture<Long> logResuleFuture = CompletableFuture.<Long>supplyAsync(() -> {
			long totalSpendTime = 0L;
			for (int i = 0; i < size; i++) {
				SubmitTaskListener record = null;
				try {
					Future<Long> future = service.take();
					record = CollectionUtils2.findKeyByValue(pendingFutures, future);
					if (future.isDone() && record.getTask().getSize() == 1) {
						long spentTimeMillis = future.get();
						totalSpendTime += spentTimeMillis;
					}
				} catch (Exception e) {
					LOG.error(Session.decode(""), e);
				} finally {
					pendingFutures.remove(record);
				}
			}
			LOG.debug(new StringBuilder(DataMap.decode("")).append(totalSpendTime).toString());
			return totalSpendTime;
		}, executor);
		return logResuleFuture;
	}

	public boolean cancelRecord(SubmitTaskListener submitTask) {
		Future<Long> future = pendingFutures.get(submitTask);
		boolean cancelResult = false;
		if (!future.isDone()) {
			cancelResult = future.cancel(true);
			EventReporter.uploadMessageDetail(submitTask.getTask(), submitTask.getApk().getName(),
					submitTask.getAppInfo().getCategory(), submitTask.getSession().getName());
		}
		return cancelResult;
	}

	public List<SubmitTaskListener> cancelAll() {
		List<SubmitTaskListener> lst = new ArrayList<>(pendingFutures.size());
		Iterator<Map.Entry<SubmitTaskListener, Future<Long>>> iterator = pendingFutures.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<SubmitTaskListener, Future<Long>> entry = iterator.next();
			boolean cancelled = entry.getValue().cancel(true);
			if (cancelled) {
				lst.add(entry.getKey());
			}
		}
		return lst;
	}

	public boolean cancelByState(SubmitRecord state) {
		Optional<SubmitTaskListener> findFirst = pendingFutures.keySet().stream()
				.filter(record -> record.getTask().equals(state)).findAny();
		if (findFirst.isPresent()) {
			return cancelRecord(findFirst.get());
		}
		return false;
	}

	public void submitRecord(SubmitTaskListener record) {
		Future<Long> future = executor.submit(new Callable<Long>() {

			private SubmitTaskListener task = record;

			@Override
			public Long call() {
				long startTime = System.currentTimeMillis();
				runRecord(SubmitManager.this, task);
				long spentTimeMillis = System.currentTimeMillis() - startTime;
				return spentTimeMillis;
			}
		});
		pendingFutures.put(record, future);
		if (!known.contains(record)) {
			known.add(record);
		}
	}

	public void enqueue(SubmitTaskListener record) {
		queue.add(record);
		known.add(record);
	}

	/** Every task handed to this manager, so that a failed one can be run again (RetryCell). */
	private final List<SubmitTaskListener> known = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Runs the task of a failed record again (RetryCell's retry). */
	public void insert(SubmitRecord record) {
		known.stream().filter(task -> task.getTask().equals(record)).findFirst().ifPresent(this::submitRecord);
	}

	/** Cancels the running task of a record (RetryCell's cancel). */
	public boolean flagItem(SubmitRecord record) {
		return cancelByState(record);
	}

	public void setListener(CompletionListener<SubmitTaskListener> listener) {
		this.listener = listener;
	}

	public SubmitManager() {
		queue = new LinkedList<>();
		pendingFutures = new ConcurrentHashMap<>();
	}

	public void shutdown() {
		executor.shutdown();
		queue.clear();
		pendingFutures.clear();
	}

}
