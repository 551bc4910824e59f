<html><body><div class="row-fluid">Menu</div><div class="row-fluid">Profile</div><div class="row-fluid">
<p><a href="http://172.16.1.4/amufiles/a1/grammar.pdf">Arabic Grammar reader</a></p>
</div></body></html>
