/*
 * Builds the data-layer repositories and data sources with plain constructor calls and keeps no
 * state. Both ringtone-side and collection-side repositories take their ClientRemoteApi from the
 * ApiClient they receive. The file repository is assembled from a network source and a disk source
 * that share one AudikoFilesManager. Single instances come from the component's DoubleCheck
 * providers, not from this class.
 */
package app.di2;

import app.network.api.RingtoneApi;
import app.network.api.RingtoneListApi;
import app.collections.data.CollectionsRepository;
import app.files.data.FilesApiDataSource;
import app.files.data.FilesDiskDataSource;
import app.files.data.FilesRepository;
import app.ringtones.data.RingtonesDbSource;
import app.ringtones.data.RingtonesRemoteRepository;
import app.ringtones.data.RingtonesRepository;
import net.obrarix.client.api.ApiClient;
import net.obrarix.client.api.ClientRemoteApi;
import net.obrarix.firebase.SplitTestManager;
import net.obrarix.ui.misc.ColorManager;
import net.obrarix.utils.AudikoFilesManager;
import okhttp3.OkHttpClient;

/**
 * Provides transversal services for data layer
 */

public class ServiceModule {

    CollectionsRepository createRingtoneDataSource(ApiClient clientRepository) {
        // The remote API is taken from the ApiClient at creation time, so the repository uses
        // whatever getRemoteApi returns at that moment.
        ClientRemoteApi clientHelper = clientRepository.getRemoteApi();
        return new CollectionsRepository(clientHelper);
    }

    /**
     * In the component, the client passed here is authenticatedClient from the NetworkModule
     * stack.
     */
    FilesApiDataSource createDownloader(OkHttpClient client, AudikoFilesManager manager) {
        return new FilesApiDataSource(client, manager);
    }

    FilesDiskDataSource createFileStorage(AudikoFilesManager manager) {
        return new FilesDiskDataSource(manager);
    }

    FilesRepository createDownloadManager(FilesApiDataSource downloader, FilesDiskDataSource storage) {
        return new FilesRepository(downloader, storage);
    }

    RingtonesRemoteRepository createRingtoneRepository(ColorManager pool, ApiClient clientRepository, RingtoneApi store, RingtoneListApi ringtoneStore) {
        // The constructor takes the arguments in a different order from this method: remote API
        // first, then the color manager and the two ringtone APIs.
        ClientRemoteApi clientHelper = clientRepository.getRemoteApi();
        return new RingtonesRemoteRepository(clientHelper, pool, store, ringtoneStore);
    }

    /**
     * This takes no dependencies, so each call yields a new, independent local source.
     */
    RingtonesDbSource createRingtoneState() {
        return new RingtonesDbSource();
    }

    RingtonesRepository createRingtoneViewModel(RingtonesDbSource state, RingtonesRemoteRepository dataSource, SplitTestManager logger) {
        return new RingtonesRepository(state, dataSource, logger);
    }
}
