package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Modelo de dados das atividades que podem responder a uma intenção,
 * ordenadas conforme o histórico de escolhas.
 */
class ActivityChooserModel extends DataSetObservable {
    /**
     * Nome simples da classe.
     */
    static final String TAG = ActivityChooserModel.class.getSimpleName();

    /**
     * Lock para garantir que o que acessa os dados se sincroniza.
     */
    private static final Object LOCK = new Object();

    /**
     * Acréscimo de peso ao tornar uma atividade a padrão.
     */
    private static final int DEFAULT_ACTIVITY_INFLATION = 5;
    
    /**
     * Peso padrão para novas escolhas
     */
    private static final float DEFAULT_HISTORICAL_RECORD_WEIGHT = 1.0F;

    /**
     * A extensão de nome do arquivo
     */
    private static final String HISTORY_FILE_EXTENSION = ".xml";

    /**
     * Instâncias do modelo por nome de arquivo de histórico.
     */
    private static final Map sDataModels = new HashMap();

    /**
     * Nome do arquivo de histórico deste modelo.
     */
    final String mHistoryFileName;

    /**
     * Contexto do aplicativo.
     */
    final Context mContext;

    /**
     * Executor serial para leitura e escrita do histórico.
     */
    private static final Executor sSerialExecutor = Executors.newSingleThreadExecutor();

    /**
     * Lock da instância.
     */
    final Object mInstanceLock = new Object();

    /**
     * Lista das activities que podem ser escolhas dessa intent.
     */
    private final List mActivities = new ArrayList();

    /**
     * Registros históricos das escolhas.
     */
    final List mHistoricalRecords = new ArrayList();

    /**
     * Listener para seleção de escolha
     */
    private ChooserListener mListener;

    /**
     * Ordenador das activities baseado no histórico.
     */
    private PlaylistListener mActivitySorter = new ActivityRanker(this);    

    /**
     * Número máximo de registros históricos.
     */    
    private int mHistoryMaxSize = DEFAULT_HISTORY_MAX_LENGTH;

    /**
     * Indica se o histórico ainda pode ser lido.
     */
    private boolean mReadPending = true;   

    /**
     * Indica se a leitura do histórico já foi pedida.
     */
    private boolean mReadDone = false;

    /**
     * Bandeira que identifica se uma escrita é pendente.
     */
    boolean mCanWriteHistory = true;

    /**
     * Padrão de histórico tamanho máximo limite.
     */
    private static final int DEFAULT_HISTORY_MAX_LENGTH = 50;

    /**
     * Handler da thread que criou o modelo.
     */
    final Handler mHandler = new Handler();

    /**
     * Intent  para o qual os dados modelo devem construir.
     */
    private Intent mIntent;

    /**
     * Obtém (ou cria) o modelo para o arquivo de histórico e agenda a leitura do histórico.
     *
     * @return ActivityChooserModel instancia de histórico.
     */
    public static ActivityChooserModel getInstance(Context context, String historyFileName) {
        // The whole lookup, creation and read scheduling run under the global lock so two callers
        // with the same file name share one model and schedule at most one read.
        synchronized (LOCK) {
            ActivityChooserModel dataModel =
                    (ActivityChooserModel) sDataModels.get(historyFileName);
            if (dataModel == null) {
                // Models are cached per file name and never removed, so each model lives as long
                // as the process.
                dataModel = new ActivityChooserModel(context, historyFileName);
                sDataModels.put(historyFileName, dataModel);
            }
            synchronized (dataModel.mInstanceLock) {
                // The read is scheduled only while a read is pending and no write is pending;
                // clearing the flag here keeps a second getInstance call from reading the file
                // again.
                if (dataModel.mReadPending && dataModel.mCanWriteHistory) {
                    dataModel.mReadPending = false;
                    dataModel.mReadDone = true;
                    // An empty or null file name gives a model kept in memory only: nothing is
                    // read or written.
                    if (!TextUtils.isEmpty(dataModel.mHistoryFileName)) {
                        sSerialExecutor.execute(new HistoryReader(dataModel));
                    }
                }
            }
            return dataModel;
        }
    }

   /**
    * Construtor de objetos
    *
    * @param context Contexto de aplicativo.
    * @param historyFileName Nome de arquivos para persistência de dados.
    */
    private ActivityChooserModel(Context context, String historyFileName) {
        // The application context is kept rather than the caller's, so a cached model does not
        // hold on to an activity.
        mContext = context.getApplicationContext();
        // The extension is added only when missing, so "history" and "history.xml" name the same
        // file, though they are separate keys in the cache.
        if (!TextUtils.isEmpty(historyFileName)
                && !historyFileName.endsWith(HISTORY_FILE_EXTENSION)) {
            mHistoryFileName = historyFileName + HISTORY_FILE_EXTENSION;
        } else {
            mHistoryFileName = historyFileName;
        }
    }

    /**
     * Armazena a nova intenção e recarrega as activities que podem respondê-la.
     * 
     * @param intent Intent para quais recordes de escolha de activity são populados 
     */
    public final void setIntent(Intent intent) {
        synchronized (mInstanceLock) {
            // This compares references, so an equal but separate Intent still reloads the list and
            // the sort.
            if (mIntent == intent) {
                return;
            }
            mIntent = intent;
            mActivities.clear();
            if (mIntent != null) {
                List resolveInfos = mContext.getPackageManager().queryIntentActivities(mIntent, 0);
                final int resolveInfoCount = resolveInfos.size();
                for (int i = 0; i < resolveInfoCount; i++) {
                    ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
                    mActivities.add(new WeightedResolveInfo(this, resolveInfo));
                }
                // Sorting notifies observers only when the list is not empty, so an intent that
                // resolves to no activities notifies them here.
                sortActivitiesIfNeeded();
                if (mActivities.isEmpty()) {
                    notifyChanged();
                }
            } else {
                // instruct the view to reflect the new data.
                notifyChanged();
            }
        }
    }

    /**
     * Obter recursos da atividade que pode responder a intenção.
     * 
     * @return recursos da atividade que pode responder a intenção.
     */
    public final ResolveInfo getActivity(int index) {
        synchronized (mInstanceLock) {
            return ((WeightedResolveInfo) mActivities.get(index)).resolveInfo;
        }
    }

    /**
     * Obtenha o número de atividades que podem responder Intent
     * 
     * @return The contagem de atividades
     * 
     * @see #setIntent(Intent)
     */
    public final int getActivityCount() {
        synchronized (mInstanceLock) {
            return mActivities.size();
        }
    }

    /**
     * Obter o index de um componente específico dentro das atividades 
     * 
     * @param resolveInfo Informação sobre uma activity
     *
     * @return Um index ou -1 se atividade não existe.
     */
    public final int getActivityIndex(ResolveInfo resolveInfo) {
        // This reads the list without the instance lock, unlike the other getters.
        List activities = mActivities;
        final int activityCount = activities.size();
        for (int i = 0; i < activityCount; i++) {
            ResolveInfo currentResolveInfo = ((WeightedResolveInfo) activities.get(i)).resolveInfo;
            // Identity comparison: only the same ResolveInfo object returned by getActivity is
            // found.
            if (currentResolveInfo == resolveInfo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Escolha uma escolha baseada na seleção de um ativo particular
     *
     * @param index O index do escolhido Activity
     * @return A intenção escolhida, ou null se o listener tratou a escolha.
     */
    public final Intent chooseActivity(int index) {
        WeightedResolveInfo chosenActivity = (WeightedResolveInfo) mActivities.get(index);
        ComponentName chosenName = new ComponentName(
                chosenActivity.resolveInfo.activityInfo.packageName,
                chosenActivity.resolveInfo.activityInfo.name);

        // A copy of the stored intent is used so setting the component does not change mIntent.
        Intent choiceIntent = new Intent(mIntent);
        choiceIntent.setComponent(chosenName);

        if (mListener != null) {
            // A listener returning true takes over the choice: nothing is recorded and null is
            // returned.
            if (mListener.onActivityChosen()) {
                return null;
            }
        }

        // Each normal choice adds a record with weight 1, which later raises that activity in the
        // sort.
        addHistoricalRecord(new ActivityWeight(chosenName,
                System.currentTimeMillis(), DEFAULT_HISTORICAL_RECORD_WEIGHT));
        return choiceIntent;
    }

    public final void setListener(ChooserListener listener) {
        mListener = listener;
    }

    public final ResolveInfo getDefaultActivity() {
        synchronized (mInstanceLock) {
            if (!mActivities.isEmpty()) {
                return ((WeightedResolveInfo) mActivities.get(0)).resolveInfo;
            }
        }
        return null;
    }

    /**
     * Seta a escolha padrão para o Intent.
     *
     * @param index O index da atividade para uma escolha padrão.
     */
    public final void setDefaultActivity(int index) {
        // Index 0 is the current default because the list is kept sorted by weight.
        WeightedResolveInfo newDefaultActivity = (WeightedResolveInfo) mActivities.get(index);
        WeightedResolveInfo oldDefaultActivity = (WeightedResolveInfo) mActivities.get(0);

        final float weight;
        if (oldDefaultActivity != null) {
            // The new default gets enough weight to pass the old one by 5, for example old 3.0 and
            // new 1.0 give 3.0 - 1.0 + 5 = 7.0.
            weight = oldDefaultActivity.weight - newDefaultActivity.weight
                    + DEFAULT_ACTIVITY_INFLATION;
        } else {
            weight = DEFAULT_HISTORICAL_RECORD_WEIGHT;
        }

        ComponentName defaultName = new ComponentName(
                newDefaultActivity.resolveInfo.activityInfo.packageName,
                newDefaultActivity.resolveInfo.activityInfo.name);

        addHistoricalRecord(new ActivityWeight(defaultName,
                System.currentTimeMillis(), weight));
    }

    /**
     * Adiciona uma escolha ao histórico de seleção
     * @param historicalRecord A historia da escolha atual a incluir
     */
    private boolean addHistoricalRecord(ActivityWeight historicalRecord) {
        final boolean added;
        synchronized (mInstanceLock) {
            // Adding a record marks the history dirty, then it is pruned, saved and the list
            // re-sorted, in that order, so the saved file never holds more than the maximum.
            added = mHistoricalRecords.add(historicalRecord);
            if (added) {
                mCanWriteHistory = true;
                pruneHistoricalRecords();
                persistHistoricalRecordsIfNeeded();
                sortActivitiesIfNeeded();
            }
        }
        return added;
    }

    /**
     * Remove os registros mais antigos se o máximo é ultrapassado
     */
    final void pruneHistoricalRecords() {
        List historicalRecords = mHistoricalRecords;
        // Only the oldest records at the front are removed; for example 53 records with a maximum
        // of 50 drop the first 3.
        final int pruneCount = historicalRecords.size() - mHistoryMaxSize;
        if (pruneCount <= 0) {
            return;
        }
        mCanWriteHistory = true;
        for (int i = 0; i < pruneCount; i++) {
            historicalRecords.remove(0);
        }
    }

    private void persistHistoricalRecordsIfNeeded() {
        synchronized (mInstanceLock) {
            // Writing before a read was scheduled throws, which guards the file from being
            // overwritten before its contents were loaded.
            if (!mReadDone) {
                throw new IllegalStateException("No preceding call to #readHistoricalData");
            }
            if (!mCanWriteHistory) {
                return;
            }
            mCanWriteHistory = false;
            // After a write, a read may be scheduled again; the single thread executor runs it
            // after this write.
            mReadPending = true;
            if (!TextUtils.isEmpty(mHistoryFileName)) {
                sSerialExecutor.execute(new HistoryWriter(this));
            }
        }
    }

    final void sortActivitiesIfNeeded() {
        synchronized (mInstanceLock) {
            // The sorter sees the history only through a read-only view.
            if (mActivitySorter != null && !mActivities.isEmpty()) {
                mActivitySorter.onListsLoaded(mActivities,
                        Collections.unmodifiableList(mHistoricalRecords));
                notifyChanged();
            }
        }
    }
}
